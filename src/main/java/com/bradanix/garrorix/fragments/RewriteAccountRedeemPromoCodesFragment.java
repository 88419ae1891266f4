/*
 * Redeems a typed promo code at the venue where the user is checked in. The checked-in location is
 * read from SharedPrefManager in onCreateView and again in each onResume; without one, the submit
 * button stays disabled and onResume shows an error dialog. Submitting shows a progress dialog and
 * sends the redeem request. The response returns through onReceivedBundle: on success the credits
 * are worked out from the bonus balances and a confirmation is shown, and any failure code shows
 * an error dialog. The wrong-location text clears the check-in and finishes the activity with
 * result 1.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteAccountActivity;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PromoCodeJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class RewriteAccountRedeemPromoCodesFragment extends AblFragment{

    /**
     * Used only as the day count formatted into the confirmation message.
     */
    private static int MAX_EXPIRATION_DAYS = 120;
    private static int PROMO_CREDITS = 5;

    AMITextFieldLayout codeField;
    TextView locationTextView;
    TextView wrongLocationTextView;
    Button submitButton;

    private LocationJson currentLocation;

    public static RewriteAccountRedeemPromoCodesFragment newInstance() {

        return new RewriteAccountRedeemPromoCodesFragment();
    }

    public RewriteAccountRedeemPromoCodesFragment() {
        super();
    }

    /*
    ****************************************************
    *  Fragment Methods:
    **************************************************** */

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_codes,
                container, false);

        submitButton = (Button) view.findViewById(R.id.button_redeem_promo_code_submit);
        // Stays disabled until the text listener sees non-empty input while a location is set.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateCode();
            }
        });

        // Read here so the label and the first enable checks have a location before onResume reads
        // it again.
        currentLocation = SharedPrefManager.getCheckedInLocation();

        locationTextView = (TextView) view.findViewById(R.id.tv_redeem_promo_location_text);

        // Without a checked-in location, onResume shows the no-location dialog.
        if (currentLocation != null) {
            // With no location, the label keeps whatever text the layout gives it.
            locationTextView.setText(getString(R.string.redeemPromoVenueLocation, currentLocation.name));
        }

        final String searchForString = getString(R.string.redeemPromoWrongLocationHere);

        String wrongLocationString = getString(R.string.redeemPromoWrongLocation);

        SpannableString ss = new SpannableString(wrongLocationString);

        // The highlighted phrase has to appear inside the full string for the span range to be
        // valid. For example, a phrase found at index 17 with length 4 is coloured from 17 to 21
        // with the theme accent colour.
        final int searchForStringIndex = wrongLocationString.indexOf(searchForString);

        ForegroundColorSpan fcs = new ForegroundColorSpan(Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent));

        ss.setSpan(fcs, searchForStringIndex, searchForStringIndex + searchForString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        wrongLocationTextView = (TextView) view.findViewById(R.id.tv_redeem_promo_wrong_location);

        // The tap is handled by the listener on the whole view set below, not by the span, so
        // tapping anywhere on the text clears the check-in.
        wrongLocationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        wrongLocationTextView.setText(ss);
        wrongLocationTextView.setHighlightColor(getResources().getColor(R.color.colorPrimary));

        wrongLocationTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The checked-in location and device are both cleared before the activity closes
                // with result code 1, leaving the caller to act on that code.
                SharedPrefManager.setCheckedInLocation(null);
                SharedPrefManager.setCheckedInDevice(null);

                getActivity().setResult(1);
                getActivity().finish();
            }
        });

        codeField = ((AMITextFieldLayout) view.findViewById(R.id.tf_redeem_promo_code));

        codeField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {

            @Override
            public void beforeTextChanged(AMITextFieldLayout textField, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout textField, CharSequence s, int start, int before, int count) {
                // Checked again on every edit against the current location, so clearing the text
                // or losing the location disables the button.
                submitButton.setEnabled(s.length() > 0 && currentLocation != null);
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout textField, Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set first. The location is then read again because it may have changed
        // while the fragment was paused, and a missing location brings up the dialog on every
        // resume.
        refreshView();

        currentLocation = SharedPrefManager.getCheckedInLocation();

        if(currentLocation == null) {
            showNoLocationDialog();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that our parent Activity implements the IBaseFragmentListener
        try {
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {

        // Only the redeem reply is handled here; any other request code is passed to the base
        // class.
        if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.REDEEM_PROMO_CODE) {

            onRedeemCodeResponse(bundle);

        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();

        // Sets the inherited canRefreshFromResume flag to true, then shows the title with true as
        // the second argument.
        canRefreshFromResume = true;

        displayActionBarTitle(getString(R.string.accountRedeemPromoCode), true);

    }

    /*
    ****************************************************
    *  Private Methods
    **************************************************** */

    private void selectLocation() {
        // Replaces the account container with the venue list and adds the change to the back
        // stack, so Back returns to this screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack("RewriteAccountRedeemPromoCodesFragment.selectLocation");

        transaction.replace(R.id.fl_account_container, RewriteAccountRedeemPromoCodeLocationFragment.newInstance());
        transaction.commit();
    }

    /**
     * The code is sent as typed, without trimming. The progress dialog shown here is hidden in
     * onRedeemCodeResponse, and the cast requires the host to be a RewriteAccountActivity.
     */
    private void validateCode() {
        //Turn on progress dialog.
        String code = codeField.getText().toString();

        ((RewriteAccountActivity) getActivity()).showProgressDialog(getString(R.string.progressRedeemCode));

        RequestDispatcher.redeemPromoCode(getActivity(), code );
    }

    /*
    ****************************************************
    *  Response Handlers
    **************************************************** */

    private void onRedeemCodeResponse(Bundle bundle) {
        Response response = (Response) bundle.getParcelable("result");

        // The dialog is hidden before any branch runs, so every result path closes it.
        getFragmentListener().hideProgressDialog();

        // Success leads to the credit calculation. INVALID_PROMO_CODE_TYPE gets a message that
        // depends on the jukebox, and every other code, listed or not, shows its pretty text under
        // the error title.
        if (response.successfulResponse()) {
            PromoCodeJson promoCode = (PromoCodeJson) response.getResult();
            onRedeemCodeComplete(promoCode);
        }
        else if (response.getResultCode() == Response.WebResult.INVALID_PROMO_CODE_TYPE) {
            showInvalidCodeDialog();
        }
        else if (response.getResultCode() == Response.WebResult.PROMO_CODE_UNAVAILABLE ||
                response.getResultCode() == Response.WebResult.INVALID_LOCATION_FOR_PROMO ||
                response.getResultCode() == Response.WebResult.EXPIRED_PROMO_CODE ||
                response.getResultCode() == Response.WebResult.INVALID_PROMO_CODE) {

            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogErrorTitle),
                    response.getResultCode().getPrettyText());
        }
        else if (response.getResultCode() == Response.WebResult.MAXIMUM_PROMOS_REACHED) {

            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogErrorTitle),
                    response.getResultCode().getPrettyText());
        }
        else{

            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogErrorTitle),
                    response.getResultCode().getPrettyText());
        }
    }

    private void onRedeemCodeComplete(PromoCodeJson promoCode) {
        // Read again here; if no location is checked in, a successful redeem shows nothing.
        LocationJson location =  SharedPrefManager.getCheckedInLocation();

        if(location != null) {
            // Does not need any return values.
            RequestDispatcher.getLocationInfo(getActivity(), location.id);

            DeviceJson currentDevice = SharedPrefManager.getCheckedInDevice();

            // Used when there is no checked-in device, or when each of its prices equals
            // -2147483647 or zero. basePrice takes priority over downloadPrice.
            int devicePrice = 50;

            // devicePrice can never be 0, so the division below cannot fail. Example: basePrice 0
            // and downloadPrice 25 give 25; with a promo bonusBalance of 300 and a location
            // bonusBalance of 50, the credits are (300 - 50) / 25 = 10. Integer division also
            // turns 260 / 25 into 10.
            if(currentDevice != null) {

                if(currentDevice.basePrice != Constant.NULL_NUMBER && currentDevice.basePrice != 0) {
                    devicePrice = currentDevice.basePrice;
                }
                else if(currentDevice.downloadPrice != Constant.NULL_NUMBER && currentDevice.downloadPrice != 0) {
                    devicePrice = currentDevice.downloadPrice;
                }
            }

            //The value of the promo is the difference of current location bonus balance and new bonus balance value.
            int promoCredits = (promoCode.bonusBalance - location.bonusBalance) / devicePrice;

            //Update the stored bonus balance of the user's location.
            location.bonusBalance = promoCode.bonusBalance;

            // Read after bonusBalance is overwritten; only the name and the credits computed
            // before the overwrite reach the dialog.
            final String locationName = location.name;

            showConfirmRedeemCode(locationName, promoCredits);
        }
    }
    private void showConfirmRedeemCode(String locationName, int promoCredits){

        final String title = getString(R.string.dialogTitleRedeemCodeConfirm);
        // The placeholders are filled in order: credits, venue name, then MAX_EXPIRATION_DAYS.
        final String msg = getString(R.string.dialogTitleRedeemCodeMsg, promoCredits, locationName, MAX_EXPIRATION_DAYS);

        ((RewriteAccountActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_SUCCESS_PROMO_CODE, title, msg);
    }

    /**
     * Shown by onResume each time no checked-in location is found; the cast requires a
     * RewriteAccountActivity host.
     */
    private void showNoLocationDialog() {
        ((RewriteAccountActivity) getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                getString(R.string.dialogErrorTitle),
                getString(R.string.dialogTitleRedeemCodeNoLocationMsg));
    }

    private void showInvalidCodeDialog() {

        LocationJson location =  SharedPrefManager.getCheckedInLocation();

        // With no location or no jukebox, the redeemCodeErrorOnlyValidForJukeboxes text is shown;
        // when the venue has a jukebox, the redeemCodeErrorNotValidForJukeboxes text is shown.
        if(location == null || location.getJukebox() == null) {
            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogErrorTitle),
                    getString(R.string.redeemCodeErrorOnlyValidForJukeboxes));
        }
        else {
            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogErrorTitle),
                    getString(R.string.redeemCodeErrorNotValidForJukeboxes));
        }
    }
}
