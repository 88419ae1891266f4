/*
 * Lists venues near the device so one can be picked for a promo code. onResume shows a loading
 * state and asks SmartLocation for a single fix. A fix is stored both in shared preferences and in
 * geocodeJson, and then refreshData starts a location search from page 1. Responses come back as
 * bundles through onReceivedBundle, which routes them by request code either to the search-result
 * handler or to the geocode handler. Each handler first passes the bundle to the host's
 * onCallComplete. The page counter and page size are shared with the adapter's load-more callback,
 * and onPause stops location updates.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.PromoCodeLocationAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

public class RewriteAccountRedeemPromoCodeLocationFragment extends AblFragment implements OnLocationUpdatedListener {

    /**
     * Passed unchanged to every search in fetchNextPage, along with DEVICE_TYPES and ATTRIBUTES;
     * ATTRIBUTES is an empty array rather than null.
     */
    public static final boolean MUSIC_CHANNEL_ONLY = true;
    public static final int[] DEVICE_TYPES = new int[] { 1, 4};
    public static final int[] ATTRIBUTES = new int[] {};

    CustomLoadingView loadingLocationListView;
    CustomListView locationListView;
    PromoCodeLocationAdapter locationAdapter;

    /**
     * Set either from a device fix or from a successful geocode response; whichever arrived last
     * is the position sent with later searches, including load-more pages.
     */
    public GeocodeJson geocodeJson = null;

    TextView headerMsg;

    /*
   ****************************************************
   *  Fragment Methods:
   **************************************************** */

    public static RewriteAccountRedeemPromoCodeLocationFragment newInstance() {
        return new RewriteAccountRedeemPromoCodeLocationFragment();
    }

    public RewriteAccountRedeemPromoCodeLocationFragment() {
        super();
    }

    /**
     * Holds the value set in onAttach, so it is only usable once the fragment is attached.
     */
    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        super.onCreate(savedInstanceState);

        // Show options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that our parent Activity implements the IBaseFragmentListener
        try {
            // The cast failure is rethrown with the activity's name, so a host that lacks the
            // interface fails at attach time rather than at the first callback.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_code_location,
                container, false);

        headerMsg = (TextView) view.findViewById(R.id.tv_promo_code_venue_msg);
        // The number 5 fills the placeholder in the header string resource.
        headerMsg.setText(getString(R.string.promoCodeChooseVenueMsg, 5));

        loadingLocationListView =
                (CustomLoadingView) view.findViewById(R.id.clv_promo_code_location);
        locationListView = (CustomListView) view.findViewById(R.id.lv_promo_code_location);

        // The first adapter for the list; clearData later swaps it out for a new one from
        // setupAdapter.
        locationAdapter = setupAdapter();
        locationListView.setAdapter(locationAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        displayActionBarTitle(getString(R.string.accountRedeemCodeChooseVenue), false);

        // The view stays in the loading state until a page-1 search succeeds;
        // onGetLocationSearchComplete then switches it to DEFAULT.
        loadingLocationListView.setState(CustomLoadingView.LoadingViewState.LOADING);

        // A one-shot request. The callback may run off the main thread and after the fragment has
        // detached, so it drops the update when there is no activity and posts the work to the UI
        // thread otherwise. A null location is ignored, which leaves the loading state in place.
        SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(final Location location) {
                // Update the fragment UI on the main thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (location != null) {
                            geocodeJson = new GeocodeJson((float)location.getLatitude(), (float)location.getLongitude(), location.getProvider());
                            SharedPrefManager.setGeocode(geocodeJson);
                            refreshData();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending fix while the fragment is not in the foreground; onResume requests a
        // fresh fix on each return.
        SmartLocation.with(getActivity()).location().stop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.promo_code_venue, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        // Returning false leaves the selection to normal menu processing, so this fragment handles
        // no item itself.
        return false;
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {

        // Enum constants are compared by reference. Bundles with any other request code are
        // ignored here and are not passed to the base class.
        if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.LOCATION_SEARCH)
        {
            onGetLocationSearchComplete(bundle);
        }
        else if (bundle.getSerializable("requestCode")
                == RequestDispatcher.RequestCode.GET_GEO)
        {
            onGetGeoComplete(bundle);
        }
    }

    /** Reset & refetch data */
    @Override
    public void refreshData() {
        // Resetting to page 1 makes the result handler clear the current rows before it adds the
        // new ones.
        mPage = 1;
        fetchNextPage();
    }

    /** Fetch next page of data */
    public void fetchNextPage() {
        // Sends the current mPage, the page size and geocodeJson; the reply arrives later through
        // onReceivedBundle tagged LOCATION_SEARCH.
        RequestDispatcher.locationSearch(getActivity(), null,
                DEVICE_TYPES, ATTRIBUTES, MUSIC_CHANNEL_ONLY,
                geocodeJson, mPage, mResultsPerPage, RequestDispatcher.RequestCode.LOCATION_SEARCH);
    }

    protected void onGetLocationSearchComplete(Bundle bundle) {

        // Whatever the outcome, the host processes the response first; only its SUCCESS result
        // leads to reading the locations.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);

        if(resultCode == VolleyIntentService.ResultCode.SUCCESS) {

            Response result = (Response) bundle.getParcelable("result");

            LocationsJson locationsJson = (LocationsJson) result.getResult();
            ArrayList<LocationJson> locations = locationsJson.locations;

            // A page-1 result means a new search, so old rows are dropped and the loading view
            // gives way to the list.
            if(mPage == 1) {
                clearData();
                loadingLocationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            }

            // never add more than one page.
            if(locationAdapter.getCount() / mResultsPerPage < mPage) {
                // Guard worked with 20 per page: after page 1 the adapter holds 20 items, so a
                // repeated page-1 reply gives 20/20 = 1, which is not below 1, and is skipped; a
                // page-2 reply gives 1 < 2 and is added. Integer division treats 25 items as 25/20
                // = 1 full page.
                locationAdapter.addItems(locations);
            }
        }
        // Runs whether or not the call succeeded, so the list view always leaves its own loading
        // state and redraws.
        locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        locationAdapter.notifyDataSetChanged();
    }

    protected void clearData() {
        // Resets paging and puts in a new adapter from setupAdapter instead of only emptying the
        // old one, so hasMoreItems starts false again. Nothing happens while the list has no
        // adapter.
        if( locationListView.getAdapter() != null) {

            // Reset the paging
            mPage = 1;

            // Clear the adapter of existing locations
            locationAdapter.removeAllItems();

            // Reset the list view
            locationAdapter = setupAdapter();
            locationListView.setAdapter(locationAdapter);
        }
    }

    @Override
    public void onLocationUpdated(final Location location) {
        // Builds the geocode, saves it to preferences, sets the field, resets geofences through
        // Util and only then refreshes, so the new search uses the new position. Null locations
        // are skipped.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (location != null) {
                    GeocodeJson geocode = new GeocodeJson((float)location.getLatitude(), (float)location.getLongitude(), location.getProvider());
                    SharedPrefManager.setGeocode(geocode);

                    geocodeJson = geocode;

                    // Force immediate check of fences
                    Util.resetGeofences();

                    // Refetch the data
                    refreshData();

                }
            }
        });
    }

    public PromoCodeLocationAdapter setupAdapter() {
        // Row taps do nothing here. Load-more ignores the offset and total it is given and fetches
        // whatever page mPage currently holds.
        PromoCodeLocationAdapter adapter = new PromoCodeLocationAdapter(

                false, mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object itemRowObject) {
            }
            @Override
            public void onLoadMore(int offset, int totalItemsCount) {
                fetchNextPage();
            }
        });
        adapter.setHasMoreItems(false);
        return adapter;
    }

    /*
   ****************************************************
   *  RequestDispatcher Response Handlers:
   **************************************************** */

    private void onGetGeoComplete(Bundle bundle) {

        // When the call succeeds and the result has a formatted address and non-null coordinates,
        // only lat and lng are kept (provider null) and the search restarts; otherwise the list is
        // left as it is. The progress dialog is hidden on every path.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {

            final Response result = (Response) bundle.getParcelable("result");
            final GeocodeJson geo = (GeocodeJson) result.getResult();

            if(geo != null &&
                    !Constant.NULL_STRING_CHECK(geo.formattedAddress) &&
                    !Constant.NULL_NUMBER_CHECK(geo.lat) &&
                    !Constant.NULL_NUMBER_CHECK(geo.lng)) {

                geocodeJson = new GeocodeJson(geo.lat, geo.lng, null);
                refreshData();
            }
        }
        getFragmentListener().hideProgressDialog();
    }
}
