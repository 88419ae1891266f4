/*
 * Lists the signed-in user's recent locations and hands a chosen one to Util.selectLocation.
 * refreshData, run on every resume, calls refreshView, which requests the list only while the host
 * activity's current tab is RewritePlayMusicLocationsFragment. A signed-out user instead gets an
 * info state whose button switches to the account tab. The response arrives in onReceivedBundle;
 * onGetRecentLocationsComplete always rebuilds the adapter, then shows the rows, an empty message
 * or an error message depending on the result code.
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
import com.bradanix.GarroRix.adapter.LocationAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;

import java.util.ArrayList;

public class RewriteRecentLocationsFragment extends AblFragment implements ILocationListInterface {
    /**
     * Back-stack tag passed to Util.selectLocation when a location is chosen.
     */
    private static String BACK_STACK_TAG = "RewriteRecentLocationsFragment.onLocationSelected";

    protected CustomListView locationListView;
    protected LocationAdapter locationListAdapter;


    protected IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /**
     * Built once in onCreate and again on every clearData, so each response starts from a new
     * adapter with no pagination.
     */
    protected LocationAdapter getNewLocationAdapter() {
        CustomListAdapter.CustomListAdapterListener adapterListener = new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object data) {
                final LocationJson location = (LocationJson) data;
                onLocationSelected(location);
            }

            @Override
            public void onLoadMore(int offset, int limit) {
                // There is no pagination on the list of locations... if this gets called then something is wrong.
            }
        };
        LocationAdapter.LocationAdapterListener locationAdapterListener = new LocationAdapter.LocationAdapterListener() {
            @Override
            public void showAuthentication() {
                ((RewriteActivity)getActivity()).selectTab(3);
            }

        };
        LocationAdapter adapter = new LocationAdapter(false, mResultsPerPage, adapterListener, locationAdapterListener);
        adapter.setHasMoreItems(false);
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_fragment_recent_locations, container, false);

        locationListView = (CustomListView) view.findViewById(R.id.lv_recent_locations);
        // The adapter already exists because onCreate runs before onCreateView.
        locationListView.setAdapter(locationListAdapter);
        locationListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        locationListView.setSwipeRefreshEnabled(true);
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), locationListView, 72, R.attr.themeColorDivider, 4);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement IBaseFragmentListener; any other host fails here with a
            // message naming it.
            mFragmentListener = (IBaseFragmentListener)context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }

    private void onLocationSelected(LocationJson location) {
        EventManager.getInstance(Applic.getContext());
        // Marks the selection as coming from the recents list before it is passed on with this
        // fragment's back-stack tag.
        EventManager.dataContainer.checkinSource = "Recents";
        Util.selectLocation(this, getFragmentListener(), location, BACK_STACK_TAG);
    }

    @Override
    public void onReceivedBundle(Bundle resultBundle) {
        Object requestCode = resultBundle.getSerializable("requestCode");

        if (requestCode == RequestDispatcher.RequestCode.GET_RECENT_LOCATIONS) {
            onGetRecentLocationsComplete(resultBundle);
        }
        else {
            super.onReceivedBundle(resultBundle);
        }
    }

    protected void onGetRecentLocationsComplete(Bundle resultBundle) {
        // The listener handles the raw result first and returns the result code that decides which
        // state follows.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(resultBundle, true, true);
        // Runs on every result, so even a failed request leaves the list empty before any error
        // message is shown.
        clearData();
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = resultBundle.getParcelable("result");
            LocationsJson locations = (LocationsJson)response.getResult();
            ArrayList<LocationJson> data = locations.locations;

            //If no locations was returned don't add them
            if(data.size() != 0) {
                locationListAdapter.addItems(data);
            }
            showList();

        }
        else {
            if (resultCode == VolleyIntentService.ResultCode.TIMEOUT) {
                // On a timeout, a working connection shows the server-error message; no connection
                // shows the location-services info message.
                boolean internetAvalible = Util.isInternetAvailable();
                if (internetAvalible) {
                    showMessage(R.string.homeLocationServicesServerError);
                } else {
                    showMessage(R.string.homeLocationServices1Info);
                }
                return;
            }
            // Result codes other than SUCCESS, TIMEOUT and WEB_ERROR get no message and leave the
            // list cleared.
            if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
                showMessage(R.string.homeLocationServices1Info);
                return;
            }
        }
    }

    protected void clearData() {
        // Resets paging to page 1 and swaps in a new adapter, which also drops the old adapter's
        // loading state.
        if (locationListView.getAdapter() != null ) {
            mPage = 1;
            locationListAdapter.removeAllItems();
            locationListAdapter = getNewLocationAdapter();
            locationListView.setAdapter(locationListAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);
        locationListAdapter = getNewLocationAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Ignores a refresh while the current adapter is still loading.
        if (locationListAdapter.isLoading()) {
            return;
        }
        refreshView();
    }

    @Override
    public void refreshView() {
        final RewriteActivity activity = (RewriteActivity)getActivity();
        // Nothing is requested unless the activity's current tab is
        // RewritePlayMusicLocationsFragment.
        if (activity != null && activity.currentTab instanceof RewritePlayMusicLocationsFragment) {
            if (SharedPrefManager.isAuthenticated()) {
                // Shows the loading state until onGetRecentLocationsComplete changes it.
                locationListView.setState(CustomLoadingView.LoadingViewState.LOADING);
                RequestDispatcher.getRecentLocations(getContext(), new int[]{1, 4}, true);
            } else {
                showMessage(R.string.recentLocationsNotSignedInMessage);
                locationListView.setInfoButtonText(getString(R.string.signIn));
                locationListView.setInfoOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RewriteActivity)getActivity()).selectTab(RewriteActivity.ACCOUNT_TAB);
                    }
                });
                locationListView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
            }
        }
    }

    private void showMessage(int messageId) {
        // Only update the views while the fragment is added.
        if (isAdded()) {
            // getString needs the fragment attached to a context, which is why this runs only
            // while isAdded is true.
            locationListView.setInfo(getString(messageId));
            locationListView.setState(CustomLoadingView.LoadingViewState.INFO);
            locationListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showList() {
        // Three outcomes: signed out shows the sign-in button, an empty adapter shows the
        // no-content message, otherwise the rows are shown.
        locationListAdapter.notifyDataSetChanged();
        if (!Util.isAuthenticated()) {
            showMessage(R.string.recentLocationsNotSignedInMessage);
            locationListView.setInfoButtonText(getString(R.string.signIn));
            locationListView.setInfoOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((RewriteActivity)getActivity()).selectTab(RewriteActivity.ACCOUNT_TAB);
                }
            });
            locationListView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
        }
        else if (locationListAdapter.isEmpty()) {
            showMessage(R.string.recentLocationsNoContentMessage);
        }
        else {
            locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }
}
