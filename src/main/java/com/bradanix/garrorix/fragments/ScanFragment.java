/*
 * Presents four ways to identify a location: scanning a QR code, entering a PIN, linking a beacon,
 * or reporting that it cannot be found. Each tap is forwarded to the host through
 * ScanFragmentListener. The host passes back a scanned or typed code through onReceivedQrCode or
 * onReceivedTextCode, which show a progress dialog and send the lookup. The reply returns through
 * onReceivedBundle to onGetLocationComplete. mContainerActivity, set in onAttach, decides which
 * rows refreshView shows and whether a found location is selected directly or handed back for
 * confirmation.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.request.WebErrorResultOut;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;

public class ScanFragment extends AblFragment {
    /**
     * Mode the fragment runs in; getNumericType gives 0 for CONFIRMATION_SCAN and 1 for SEARCH.
     */
    public enum ScanContainerActivity {
        CONFIRMATION_SCAN (0),
        SEARCH (1);
        private int mType;
        ScanContainerActivity(int type) {
            mType = type;
        }

        public int getNumericType() {
            return mType;
        }
    }

    /**
     * Set to CONFIRMATION_SCAN on every attach and read by refreshView and onGetLocationComplete.
     */
    private ScanContainerActivity mContainerActivity;

    private LinearLayout mScanQrCodeLinearLayout;
    private LinearLayout mEnterPinCodeLinearLayout;
    private LinearLayout mLinkBeaconLinearLayout;
    private View mLinkBeaconDivider;
    private LinearLayout mCantFindLinearLayout;
    private View mCantFindDivider;
    private TextView mInfoTextView;

    private ScanFragmentListener getFragmentListener() {
        // The cast holds because onAttach accepts only hosts that implement ScanFragmentListener.
        return (ScanFragmentListener) mFragmentListener;
    }

    /**
     * Besides these methods, the code calls showProgressDialog, hideProgressDialog, onCallComplete
     * and onLocationSelected on this listener, so the host must provide them through the extended
     * interface.
     */
    public interface ScanFragmentListener extends AbstractLocationListFragment.ILocationFragmentListener {
        void pressedScan();
        void pressedEnterPin();
        void pressedCantFind();
        void pressedLinkBeacon();
        void onCameraPermissionDenied();
        void onLocationConfirmation(Response response);
        void onLocationNotFoundOrNotMobileEnabled(boolean isSearchResultNotFound, DeviceJson jukebox,
                                                  LocationJson location);
        void onInvalidArgumentError(boolean isQrCode);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContainerActivity = ScanContainerActivity.CONFIRMATION_SCAN; // default
        try {
            // A host that does not implement ScanFragmentListener fails here with a
            // ClassCastException naming the host.
            mFragmentListener = (ScanFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ScanFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // QR and text codes share one completion handler. isQrCode tells them apart so an
        // invalid-argument error can say which input failed.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_FROM_QR_CODE) {
            onGetLocationComplete(bundle, /*isQrCode*/true);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_FROM_TEXT_CODE) {
            onGetLocationComplete(bundle, /*isQrCode*/false);
        }else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_FROM_BEACON_ID) {
            onGetLocationFromBeaconComplete(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    private void onGetLocationFromBeaconComplete(Bundle bundle) {
        // Beacon lookups only refresh the rows, so the link-beacon row follows the stored pairing
        // flag.
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scan, container, false);

        mScanQrCodeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_scan_qr_code);
        mEnterPinCodeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_enter_pin_code);
        mLinkBeaconLinearLayout = (LinearLayout) view.findViewById(R.id.ll_link_beacon);
        mCantFindLinearLayout = (LinearLayout) view.findViewById(R.id.ll_cant_find);
        mLinkBeaconDivider = view.findViewById(R.id.vw_link_beacon);
        mCantFindDivider = view.findViewById(R.id.vw_cant_find);
        mInfoTextView = (TextView) view.findViewById(R.id.tv_scan_info);

        mScanQrCodeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row only reports the tap; the host decides what scanning, PIN entry, beacon
                // linking or can't-find does.
                getFragmentListener().pressedScan();
            }
        });

        mEnterPinCodeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedEnterPin();
            }
        });

        mLinkBeaconLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedLinkBeacon();
            }
        });

        mCantFindLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedCantFind();
            }
        });

        // Applies row visibility for the current mode before the view is returned.
        refreshView();

        return view;
    }


    @Override
    public void refreshView() {
        if (mContainerActivity == ScanContainerActivity.SEARCH) {
            // For search container, hide the "can't find" option and show "Link Beacon"
            // only if a beacon is ready for pairing

            mInfoTextView.setText(R.string.locationSearchInfo);

            mCantFindLinearLayout.setVisibility(View.GONE);
            mCantFindDivider.setVisibility(View.GONE);

            // The pairing flag comes from shared preferences and defaults to false when it was
            // never stored.
            if (SharedPrefManager.getBoolean(getActivity(), "beaconReadyForPairing", false)) {
                // show link beacon option
                mLinkBeaconLinearLayout.setVisibility(View.VISIBLE);
                mLinkBeaconDivider.setVisibility(View.VISIBLE);
            } else {
                mLinkBeaconLinearLayout.setVisibility(View.GONE);
                mLinkBeaconDivider.setVisibility(View.GONE);
            }

        } else {
            // For confirmation scan container, show the "can't find" option and hide "Link Beacon"

            mCantFindLinearLayout.setVisibility(View.VISIBLE);
            mCantFindDivider.setVisibility(View.VISIBLE);

            mLinkBeaconLinearLayout.setVisibility(View.GONE);
            mLinkBeaconDivider.setVisibility(View.GONE);
        }
    }

    public void setInfoText(String infoText) {
        // Needs the view to exist, since mInfoTextView is assigned only in onCreateView.
        mInfoTextView.setText(infoText);
    }

    public void onReceivedQrCode(String qrCode) {
        // Both code entry points show the same progress message before dispatching;
        // onGetLocationComplete hides it on success or a web error.
        getFragmentListener().showProgressDialog(getString(R.string.requestGetLocationFromCode));
        RequestDispatcher.getLocationFromQrCode(getActivity(), qrCode);
    }

    public void onReceivedTextCode(String textCode) {
        getFragmentListener().showProgressDialog(getString(R.string.requestGetLocationFromCode));
        RequestDispatcher.getLocationFromTextCode(getActivity(), textCode);
    }

    private void onGetLocationComplete(Bundle bundle, boolean isQrCode) {

        // Only the SUCCESS and WEB_ERROR codes are acted on below.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");

            // In search mode the location is acted on here; in confirmation mode the whole
            // response goes to the host.
            if (mContainerActivity == ScanContainerActivity.SEARCH) {
                LocationJson intentLocation = (LocationJson) response.getResult();

                // A location that is not mobile-enabled goes to the host with its jukebox and a
                // flag that is true only when its id equals Constant.NULL_NUMBER. Enabled
                // locations are selected directly.
                if (!intentLocation.mobileEnabled) {
                    getFragmentListener().onLocationNotFoundOrNotMobileEnabled(intentLocation.id == Constant.NULL_NUMBER,
                            intentLocation.getJukebox(), intentLocation);
                } else {
                    getFragmentListener().onLocationSelected(intentLocation);
                }

            } else {
                getFragmentListener().onLocationConfirmation(response);
            }

            // Hidden only after the host callback has run.
            getFragmentListener().hideProgressDialog();

        } else if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
            WebErrorResultOut webError = new WebErrorResultOut();
            // Reads the web result code from the response in the bundle to pick the error path.
            webError.webResult = ((Response) bundle.getParcelable("result")).getResultCode();

            // INVALID_ARGUMENT gets its own callback carrying isQrCode; any other web error goes
            // back through onCallComplete with both flags false.
            if (webError.webResult == Response.WebResult.INVALID_ARGUMENT) {
                getFragmentListener().onInvalidArgumentError(isQrCode);
            } else {
                getFragmentListener().onCallComplete(bundle, false, false);
            }
            getFragmentListener().hideProgressDialog();
        }
    }
}
