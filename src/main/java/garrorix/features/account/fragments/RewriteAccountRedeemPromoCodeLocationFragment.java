/*
 * Lists venues near the device for redeeming a promo code. On resume it asks SmartLocation for a
 * single location fix. The fix is stored as the current geocode, both in the field and in
 * SharedPrefManager, and the location search is reloaded from page 1. Search replies come back
 * through onReceivedBundle and fill a paged PromoCodeLocationAdapter shown in a CustomListView. A
 * geocoding reply or onLocationUpdated can also replace the geocode and restart the search. mPage
 * and mResultsPerPage come from the base fragment and are shared by refreshData, fetchNextPage and
 * the reply handler.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.features.account.adapters.PromoCodeLocationAdapter;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.LocationsJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.base.util.UtilKKt;
import garrorix.libraries.geo.GeoUtil;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;
import garrorix.libraries.ui_components.fragments.AblFragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

public class RewriteAccountRedeemPromoCodeLocationFragment extends AblFragment implements OnLocationUpdatedListener {
    /**
     * Null until a fix or a geocoding reply arrives. It is passed to locationSearch exactly as it
     * stands.
     */
    public GeocodeJson geocodeJson = null;

    CustomLoadingView loadingLocationListView;
    CustomListView locationListView;

    PromoCodeLocationAdapter locationAdapter;

    TextView headerMsg;

    public static RewriteAccountRedeemPromoCodeLocationFragment newInstance() {
        return new RewriteAccountRedeemPromoCodeLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_code_location, container, false);
        headerMsg = (TextView) mRootView.findViewById(R.id.tv_promo_code_venue_msg);
        headerMsg.setText(getString(R.string.promoCodeChooseVenueMsg, 5));
        loadingLocationListView = (CustomLoadingView) mRootView.findViewById(R.id.clv_promo_code_location);
        locationListView = (CustomListView) mRootView.findViewById(R.id.lv_promo_code_location);

        // This first adapter is replaced by clearData on every successful page-1 reply.
        locationAdapter = setupAdapter();
        locationListView.setAdapter(locationAdapter);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        displayActionBar(getString(R.string.accountRedeemCodeChooseVenue), false);
        // Stays in LOADING until a page-1 reply succeeds. A null fix sends no request, so the view
        // then stays in LOADING.
        loadingLocationListView.setState(CustomLoadingView.LoadingViewState.LOADING);
        SmartLocation.with(getActivity()).location().oneFix().start(location -> {
            // A fix delivered after the fragment has left its activity is ignored.
            if (getActivity() == null) return;
            // The geocode is set and the request sent on the UI thread. Coordinates are narrowed
            // from double to float.
            getActivity().runOnUiThread(() -> {
                if (location != null) {
                    geocodeJson = new GeocodeJson((float) location.getLatitude(),
                            (float) location.getLongitude(), location.getProvider());
                    SharedPrefManager.INSTANCE.setGeocode(geocodeJson);
                    refreshData();
                }
            });
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fix asked for in onResume is cancelled here; the next resume asks again.
        SmartLocation.with(getActivity()).location().stop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.promo_code_venue, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Only these two codes are handled. Other replies are dropped without reaching the base
        // class.
        if (bundle.getSerializable("requestCode") == RequestCode.LOCATION_SEARCH) {
            onGetLocationSearchComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestCode.GET_GEO) {
            onGetGeoComplete(bundle);
        }
    }

    /**
     * This method refreshes the data set
     * for the location adapter.
     */
    @Override
    public void refreshData() {
        // Setting the page to 1 makes the reply handler treat the next reply as a fresh list and
        // rebuild the adapter.
        mPage = 1;
        fetchNextPage();
    }


    public void fetchNextPage() {
        // Requests page mPage exactly as it is currently set; this method does not change mPage.
        RequestDispatcher.locationSearch(getActivity(), null, geocodeJson, mPage, mResultsPerPage);
    }


    protected void onGetLocationSearchComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = (Response) bundle.getParcelable("result");
            LocationsJson locationsJson = (LocationsJson) response.getResult();

            ArrayList<LocationJson> locations = locationsJson.locations;
            // A page-1 reply first swaps in an empty adapter, so results from an earlier location
            // do not mix with the new ones.
            if (mPage == 1) {
                clearData();
                loadingLocationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            }
            // Adds items only while the adapter holds fewer than mPage full pages. With 20 per
            // page, asking for page 2 with 20 items held gives 1 < 2, so they are added. A
            // repeated page-2 reply, with 40 held, gives 2 < 2, so it is skipped.
            if (locationAdapter.getCount()/mResultsPerPage < mPage)
                locationAdapter.addItems(locations);
        }
        // These run even after a failed call, so the list leaves its loading state in either case,
        // while loadingLocationListView may remain in LOADING.
        locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        locationAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until an adapter is set. The old adapter is emptied, and a new one replaces it
     * rather than being reused.
     */
    protected void clearData() {
        if (locationListView.getAdapter() != null) {
            mPage = 1;
            locationAdapter.removeAllItems();
            locationAdapter = setupAdapter();
            locationListView.setAdapter(locationAdapter);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // Follows the same path as the onResume fix, and also resets geofences before reloading
        // from page 1.
        getActivity().runOnUiThread(() -> {
            if (location != null) {
                GeocodeJson newGeocodeJson = new GeocodeJson((float) location.getLatitude(),
                        (float) location.getLongitude(), location.getProvider());
                SharedPrefManager.INSTANCE.setGeocode(newGeocodeJson);
                geocodeJson = newGeocodeJson;
                GeoUtil.resetGeofences();
                refreshData();
            }
        });

    }

    public PromoCodeLocationAdapter setupAdapter() {
        // onLoadMore ignores its page and pageSize and calls fetchNextPage with the fragment's own
        // mPage. Selecting an item does nothing here.
        PromoCodeLocationAdapter adapter = new PromoCodeLocationAdapter(mResultsPerPage, new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onItemSelected(Object item) {

            }

            @Override
            public void onLoadMore(int page, int pageSize) {
                fetchNextPage();
            }
        });
        // Each new adapter starts with its more-items flag set to false.
        adapter.setHasMoreItems(false);
        return adapter;
    }

    private void onGetGeoComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = baseActivity.onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = (Response) bundle.getParcelable("result");
            GeocodeJson geocodeJson = (GeocodeJson) response.getResult();

            // A reply is used only if it has a non-empty address and both coordinates. The local
            // variable shadows the field, which is why the assignment uses this.
            if (geocodeJson != null && !Constant.INSTANCE.NULL_STRING_CHECK(geocodeJson.formattedAddress) && UtilKKt.isNotNull(geocodeJson.lat) && UtilKKt.isNotNull(geocodeJson.lng)) {
                // Keeps only the coordinates and leaves the provider null.
                this.geocodeJson = new GeocodeJson(geocodeJson.lat, geocodeJson.lng, null);
                refreshData();
            }
        }
        // The progress dialog is hidden whatever the result code.
        baseActivity.hideProgressDialog();
    }
}
