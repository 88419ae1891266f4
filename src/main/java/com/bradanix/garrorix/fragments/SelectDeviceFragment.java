/*
 * Lists the devices at one location that the user can interact with and, when one is tapped,
 * stores it as the checked-in device and navigates to that location's rewrite screen. The location
 * given to newInstance, or restored from saved state, supplies the id for a location-info request
 * that refreshView sends on resume, on pull-to-refresh and on retry. The reply arrives through
 * onReceivedBundle, replaces the stored location and fills the adapter with the interactable
 * devices. If none qualify, a venue-offline dialog is shown and popToRoot is called. The hosting
 * context must implement IBaseFragmentListener, which checks call results and shows dialogs.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.DeviceAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationFragment;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;

/**
 * Fragment for select device
 */
public class SelectDeviceFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener {

    private CustomListView mListView;
    private DeviceAdapter mAdapter;
    /**
     * Set directly by newInstance rather than through arguments, so a fragment recreated by the
     * system has it only through the "selectDeviceLocation" saved-state key; each successful
     * location-info reply replaces it.
     */
    private LocationJson mLocation;

    public static SelectDeviceFragment newInstance(LocationJson location) {
        SelectDeviceFragment newFragment = new SelectDeviceFragment();
        newFragment.mLocation = location;
        return newFragment;
    }

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_device, container, false);

        mListView = (CustomListView) rootView.findViewById(R.id.lv_select_device);
        mAdapter = getNewAdapter();

        // Restored here because onResume calls refreshView, which reads mLocation.id; a recreated
        // fragment would otherwise still have a null location at that point.
        if (savedInstanceState != null) {
            mLocation = savedInstanceState.getParcelable("selectDeviceLocation");
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement TransactionsFragmentListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectDeviceLocation", mLocation);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);

        // Reference comparison works because the request code is an enum constant. Other request
        // codes are handled only by the superclass call above.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_LOCATION_INFO) {
            onGetLocationInfoComplete(bundle);
        }
    }

    @Override
    public void onRefresh() {
        refreshView();
    }

    @Override
    public void refreshView() {
        displayActionBarTitle(getString(R.string.selectDeviceHeader), true);
        // Loading state is set before the request, and only a reply with at least one interactable
        // device sets it back to DEFAULT.
        mListView.setState(CustomLoadingView.LoadingViewState.LOADING);
        // The request is answered asynchronously; its result bundle comes back through
        // onReceivedBundle and onGetLocationInfoComplete.
        RequestDispatcher.getLocationInfo(Applic.getContext(), mLocation.id);
    }

    private DeviceAdapter getNewAdapter() {
        DeviceAdapter adapter = new DeviceAdapter(false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                // The device is saved before navigating so later screens can read it from
                // SharedPrefManager; for example, SongDetailsFragment.setSong uses its deviceId
                // and deviceType to fetch songs.
                SharedPrefManager.setCheckedInDevice((DeviceJson) item);
                RewriteLocationFragment playlistsFragment = RewriteLocationFragment.newInstance(mLocation);
                Util.navigateTo(getActivity(), playlistsFragment, "SelectDeviceFragment.onDeviceSelected",
                        RewriteActivity.LOCATION_TAB);
            }

            @Override
            public void onLoadMore(int offset, int limit) {
                //This fragment will never load more.
            }
        });

        return adapter;
    }

    private void onGetLocationInfoComplete(Bundle bundle) {
        // onCallComplete returns the result code; on anything other than SUCCESS nothing further
        // happens and the list stays in its loading state.
        VolleyIntentService.ResultCode result = getFragmentListener().onCallComplete(bundle, false, false);

        if (result == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = bundle.getParcelable("result");
            // The full location from the reply replaces the one passed in, so the next refresh
            // uses its id; a null result leaves the list untouched.
            mLocation = (LocationJson) response.getResult();

            if (mLocation != null) {
                //Make device array containing only devices that can be interacted with
                ArrayList<DeviceJson> devices = new ArrayList<>();

                for (DeviceJson device : mLocation.devices) {
                    if (device.canInteract) {
                        devices.add(device);
                    }
                }

                if (devices.size() > 0 ) {
                    // Clearing first makes each refresh replace the list instead of appending
                    // duplicates.
                    mAdapter.removeAllItems();
                    mAdapter.addItems(devices);
                    mListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
                } else {
                    //Show dialog stating location not available
                    getFragmentListener().showButtonDialog(DialogConfig.DIALOG_VENUE_OFFLINE);
                    // Example: a location with three devices, all with canInteract false, leaves
                    // devices empty, so the dialog is shown and the fragment pops to root instead
                    // of showing an empty list.
                    popToRoot();
                }
            }
        }
    }
}
