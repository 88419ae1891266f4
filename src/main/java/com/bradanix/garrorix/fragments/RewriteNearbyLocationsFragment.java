/*
 * Shows a paged list of nearby locations, searched around either the device's current position or
 * a geocoded address the user types, optionally filtered by a venue name. The device position
 * comes either from a one-time SmartLocation fix or, on older API levels with a debugger attached,
 * from platform GPS updates; a typed address is first geocoded by a request. Each path stores the
 * resulting GeocodeJson and calls refreshData, which requests page one. Results arrive
 * asynchronously in onReceivedBundle and are added to the adapter. The loaded list, the page
 * number, the geocode and the time of the last successful search are saved in the instance state
 * and restored on resume.
 */
package com.bradanix.GarroRix.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.LocationAdapter;
import com.bradanix.GarroRix.application.Applic;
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
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

public class RewriteNearbyLocationsFragment extends AblFragment implements ILocationListInterface, OnLocationUpdatedListener, android.location.LocationListener
{
    /**
     * Filters sent unchanged with every location search request in fetchNextPage.
     */
    public static final int[] DEVICE_TYPES = {1, 4};
    public static final int[] ATTRIBUTES = {};
    public static final boolean MUSIC_CHANNEL_ONLY = true;
    /**
     * Back stack tag handed to Util.selectLocation when a location is picked.
     */
    private static String BACK_STACK_TAG = "RewriteNearbyLocationsFragment.onLocationSelected";
    /**
     * Minimum time and distance between platform GPS updates, used only in the debugger branch of
     * loadGeolocation.
     */
    private static final long MIN_TIME_BW_UPDATES = 10 * 1000; // 10 seconds
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    EditText searchLocationField;
    EditText searchVenueField;
    CustomListView locationListView;
    String searchVenueText = null;
    protected LocationAdapter locationListAdapter;
    /**
     * Search centre for fetchNextPage; null until a fix, a cached geocode or a geocoded address
     * sets it, and reset to null in onResume before a fresh fix.
     */
    public GeocodeJson geocodeJson = null;
    private Handler handler = new Handler();
    /**
     * Retries the position lookup; posted with a 10 s delay by startRetryTimer and cancelled in
     * onPause so it cannot run while paused.
     */
    private Runnable retryLocation = new Runnable() {
        @Override
        public void run() {
            loadGeolocation();
        }
    };

    /**
     * Time in ms of the last successful search response; 0 means no search has succeeded yet,
     * which forces a reload in onResume.
     */
    private long getLocationTimestamp = 0;
    /**
     * Snapshot of the adapter's items, saved in onSaveInstanceState and pushed back into a fresh
     * adapter on start or resume, then cleared so it is applied once.
     */
    private ArrayList<LocationJson> instanceStateLocations = new ArrayList();

    // -------------------------------------------------------------------
    // Listeners
    // -------------------------------------------------------------------
    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    // -------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        // Fails fast with a readable message if the host activity does not provide the listener
        // that the request callbacks rely on.
        super.onAttach(activity);

        try {
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.rewrite_fragment_nearby_locations, container, false);

        searchLocationField = v.findViewById(R.id.et_search_location);
        searchVenueField = v.findViewById(R.id.et_search_venue_name);
        locationListView = v.findViewById(R.id.lv_location_search);
        // The adapter is created here and replaced by clearData on every reset, so code must read
        // locationListAdapter rather than keep its own reference.
        locationListAdapter = getNewLocationAdapter();
        locationListView.setAdapter(locationListAdapter);
        locationListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), locationListView,
                72, R.attr.themeColorDivider, 2);
        locationListView.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        searchLocationField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus shows the current-location hint in the accent colour; gaining focus
            // switches to the search hint and tints the underline with the accent colour.
            if (!hasFocus)
            {
                searchLocationField.getBackground().setColorFilter(getResources().getColor(R.color.dividerLine), PorterDuff.Mode.SRC_ATOP);
                searchLocationField.setHint(R.string.currentLocation);
                searchLocationField.setHintTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent));
            }
            else
            {
                searchLocationField.getBackground().setColorFilter(Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP);
                searchLocationField.setHint(R.string.searchLocationHint);
                searchLocationField.setHintTextColor(getResources().getColor(R.color.secondaryText));
            }
            }
        });

        searchVenueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            // The all-venues text is written as real text in the accent colour, and that colour is
            // what marks it as a placeholder: on focus, text with the accent colour is cleared,
            // while text the user typed (black) is kept.
            if (!hasFocus)
            {
                if (searchVenueField.getText().length() == 0)
                {
                    searchVenueField.setText(getString(R.string.locationSearchAllVenues));
                    searchVenueField.setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent));
                }
                searchVenueField.getBackground().setColorFilter(getResources().getColor(R.color.dividerLine), PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                if (searchVenueField.getCurrentTextColor() == Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent))
                {
                    searchVenueField.setText("");
                    searchVenueField.setTextColor(getResources().getColor(R.color.black));
                }
                searchVenueField.getBackground().setColorFilter(Util.fetchColorFromAttribute(getActivity(), R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP);
                searchVenueField.setHint(R.string.venueNameHint);
                searchVenueField.setHintTextColor(getResources().getColor(R.color.secondaryText));
            }
            }
        });

        searchLocationField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Runs only when the action id's bits are all set in the field's IME options and
                // either a key-down event arrives or there is no event and the action is
                // IME_ACTION_SEARCH, so a key-up for the same press does not fire a second search.
                if (((v.getImeOptions() & actionId) == actionId) &&
                ((event != null && event.getAction() == KeyEvent.ACTION_DOWN) || (event == null && actionId == EditorInfo.IME_ACTION_SEARCH))) {
                    fireSearchCall();
                    Util.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
            });

        searchVenueField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Same trigger rule as the location field; both fields start the same search that
                // combines their contents.
                if (((v.getImeOptions() & actionId) == actionId) &&
                        ((event != null && event.getAction() == KeyEvent.ACTION_DOWN) || (event == null && actionId == EditorInfo.IME_ACTION_SEARCH))) {
                    fireSearchCall();
                    Util.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });

        // A saved list is restored only together with its page number; the geocode is restored on
        // its own and may be null.
        if (savedInstanceState != null) {
            getLocationTimestamp = savedInstanceState.getLong("getLocationTimestamp", 0);
            ArrayList<LocationJson> locationList = savedInstanceState.getParcelableArrayList("locationList");
            if (locationList != null) {
                instanceStateLocations = locationList;
                mPage = savedInstanceState.getInt("locationListPage", mPage);
            }
            geocodeJson = savedInstanceState.getParcelable("locationListGeoLocation");
        }
        return v;
    }

    protected LocationAdapter getNewLocationAdapter() {
        // onLoadMore stores the page the list asks for before fetching, so the response handler
        // can tell page one from later pages.
        CustomListAdapter.CustomListAdapterListener customListAdapterListener = new CustomListAdapter.CustomListAdapterListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                mPage = page;
                fetchNextPage();
            }

            @Override
            public void onItemSelected(Object item) {
                LocationJson selectedLocation = (LocationJson) item;
                onLocationSelected(selectedLocation);
            }
        };

        LocationAdapter.LocationAdapterListener locationAdapterListener = new LocationAdapter.LocationAdapterListener() {
            @Override
            public void showAuthentication() {
                 ((RewriteActivity)getActivity()).selectTab(RewriteActivity.ACCOUNT_TAB);
            }
        };

        // Every new adapter starts with more items available, so scrolling can request further
        // pages until results stop.
        LocationAdapter retVal = new LocationAdapter(false, mResultsPerPage, customListAdapterListener, locationAdapterListener);
        retVal.setHasMoreItems(true);
        return retVal;
    }

    private void onLocationSelected(LocationJson location) {
        // Either field holding a query (not the all-venues placeholder) marks the check-in as coming from a search.
        String source = "Nearby";
        // Any text in the location field counts, since its current-location prompt is a hint and
        // not text.
        if (searchLocationField != null && searchLocationField.getText().length() > 0)
        {
            source = "Search";

        }
        else if (searchVenueField != null && searchVenueField.getText().length() > 0
                && !searchVenueField.getText().toString().equals(getString(R.string.locationSearchAllVenues)))
        {
            source = "Search";
        }
        // The source is recorded before selection so the analytics data reflects this check-in.
        EventManager.getInstance(Applic.getContext()).dataContainer.checkinSource = source;
        Util.selectLocation(this, getFragmentListener(), location, BACK_STACK_TAG);
    }

    private boolean hasMultipleDevices(LocationJson location) {
        // Only the first device entry's count is checked; an empty device list gives false.
        if (location.devices.size() > 0) {
            return location.devices.get(0).count > 1;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 23 and below a local broadcast receiver is registered and the saved list is
        // restored here, before onResume.
        if (Build.VERSION.SDK_INT <= 23)
        {
            LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(broadcastReceiver, getIntentFilter());
            if (instanceStateLocations.size() > 0) {
                locationListAdapter.setItems(instanceStateLocations);
                instanceStateLocations.clear();
                locationListAdapter.setHasMoreItems(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved list into the adapter once, then clears the snapshot so a later
        // resume does not add it again.
        if (instanceStateLocations.size() > 0) {
            locationListAdapter.setItems(instanceStateLocations);
            instanceStateLocations.clear();
            locationListAdapter.setHasMoreItems(true);
        }

        // Loads only while the play music locations tab is current, and only if the list is empty,
        // nothing has loaded yet, or the last success is over 60000 ms old.
        if (((RewriteActivity) getActivity()).currentTab instanceof RewritePlayMusicLocationsFragment) {
            if ((locationListAdapter.getCount() == 0) || (getLocationTimestamp == 0) || (getLocationTimestamp > 0 && ((System.currentTimeMillis() - getLocationTimestamp) > 60000))) {
                // A non-placeholder venue or location query is re-run as a search; otherwise the
                // old geocode is dropped and a new fix is requested.
                if (((searchVenueField.getText().toString().length() > 0) && !searchVenueField.getText().toString().equals(getString(R.string.locationSearchAllVenues))) ||
                        ((searchLocationField.getText().toString().length() > 0) && !searchLocationField.getText().toString().equals(getString(R.string.locationSearchCurrentLocation)))) {
                    fireSearchCall();
                }
                else
                {
                    geocodeJson = null;
                    loadGeolocation();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending SmartLocation fix and the retry timer so neither calls back into a
        // paused fragment.
        SmartLocation.with(getActivity()).location().stop();
        handler.removeCallbacks(retryLocation);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Routes each finished request to its handler by the request code stored in the result
        // bundle; other codes are ignored.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOCATION_SEARCH) {
            onGetLocationSearchComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_FAVORITE_LOCATION) {
            onSetFavoriteLocationComplete(bundle);
        } else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_GEO) {
            onGetGeoComplete(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("getLocationTimestamp", getLocationTimestamp);
        // Saves the snapshot made by showList, not the adapter itself, which is rebuilt with the
        // view.
        outState.putParcelableArrayList("locationList", instanceStateLocations);
        outState.putInt("locationListPage", mPage);
        outState.putParcelable("locationListGeoLocation", geocodeJson);
    }

    private void loadGeolocation() {
        // Checks the permission but never requests it; without it an info message is shown
        // instead.
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION );
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            locationListView.setState(CustomLoadingView.LoadingViewState.LOADING);
            // On API 23 and below with a debugger attached, the platform GPS provider is used and
            // this fragment becomes the listener; onLocationChanged removes it after the first
            // update.
            if (Build.VERSION.SDK_INT <= 23 && Debug.isDebuggerConnected()) {
               LocationManager locationManager = (LocationManager)
                        getContext().getSystemService(Context.LOCATION_SERVICE);
                locationManager.requestLocationUpdates (LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            else {
                // Requests a single fix; the result arrives in onLocationUpdated.
                SmartLocation.with(getContext()).location().oneFix().start(this);
            }
            return;
        } else {
            locationListView.setInfo(getString(R.string.locationNotEnabledInfo));
            locationListView.setState(CustomLoadingView.LoadingViewState.INFO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 2 is handled; a grant starts a single fix, while a denial or empty
            // result leaves the view as it is.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationListView.setState(CustomLoadingView.LoadingViewState.LOADING);
                    SmartLocation.with(getActivity()).location().oneFix().start(this);
                }
                break;
            default:
                // Any other request code shows the location-disabled message.
                locationListView.setInfo(getString(R.string.locationNotEnabledInfo));
                locationListView.setState(CustomLoadingView.LoadingViewState.INFO);
                break;
        }
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }

    protected void clearData() {
        // Skipped before the list has an adapter; otherwise the page resets to 1 and a fresh
        // adapter with more items enabled replaces the old one.
        if (locationListView.getAdapter() != null) {
            mPage = 1;
            locationListAdapter.removeAllItems();
            locationListAdapter = getNewLocationAdapter();
            locationListView.setAdapter(locationListAdapter);
        }
    }

    @Override
    public void onLocationUpdated(final Location location) {
        // The fix may arrive off the main thread or after detach, so the update is posted to the
        // UI thread only while an activity is attached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (location != null) {
                        GeocodeJson geocodeJson = new GeocodeJson((float) location.getLatitude(), (float) location.getLongitude(), location.getProvider());
                        // The fix is cached in shared preferences so fireSearchCall can reuse it
                        // later without a new fix.
                        SharedPrefManager.setGeocode(geocodeJson);
                        RewriteNearbyLocationsFragment.this.geocodeJson = geocodeJson;
                        Util.resetGeofences();
                        refreshData();
                    }
                }
            });
        }
    }

    @Override
    public void refreshData() {
        // Ignored unless the play music locations tab is current, so background tabs issue no
        // requests.
        if (((RewriteActivity)getActivity()).currentTab instanceof RewritePlayMusicLocationsFragment) {
            mPage = 1;
            fetchNextPage();
        }
    }

    public void fetchNextPage() {
        // Page one hides the old content while loading; later pages keep it visible under the
        // loading state.
        CustomLoadingView.LoadingViewState state = mPage == 1 ? CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT : CustomLoadingView.LoadingViewState.LOADING;
        locationListView.setState(state);
        // The all-venues placeholder is sent as null so it is not used as a venue filter.
        String venueId = searchVenueField.getText().toString().equals(getString(R.string.locationSearchAllVenues)) ? null : searchVenueField.getText().toString();
        RequestDispatcher.locationSearch(getActivity(), venueId, DEVICE_TYPES, ATTRIBUTES, MUSIC_CHANNEL_ONLY, geocodeJson, mPage, mResultsPerPage, RequestDispatcher.RequestCode.LOCATION_SEARCH);
    }

    protected void onGetLocationSearchComplete(Bundle bundle) {
        // The host listener processes the bundle and returns its result code.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            LocationsJson locations = (LocationsJson) ((Response) bundle.getParcelable("result")).getResult();
            ArrayList<LocationJson> locationArray = locations.locations;
            getLocationTimestamp = System.currentTimeMillis();

            // A page-one response replaces the list; later pages are appended.
            if (mPage == 1) {
                clearData();
            }

            // Drops a page that is already shown. For example, with 20 results per page and 40
            // items shown, maxDisplayPage is 2: a page 3 response is added (2 < 3), while a
            // repeated page 2 response is ignored (2 < 2 is false).
            final int maxDisplayPage = locationListAdapter.getCount() / mResultsPerPage; // Get Max display amount we can show
            final boolean canDisplayPage = maxDisplayPage < mPage;
            if (canDisplayPage) {
                locationListAdapter.addItems(locationArray);
            }
            showList();

        } else {
            // On a timeout with internet available, the server error is shown and a new position
            // lookup is scheduled in 10 s; without internet, only the info message is shown.
            if (resultCode == VolleyIntentService.ResultCode.TIMEOUT) {
                if (Util.isInternetAvailable()) {
                    showMessage(R.string.homeLocationServicesServerError);
                    startRetryTimer();
                }
                else {
                    showMessage(R.string.homeLocationServices1Info);
                }
                // Error paths return early so the INFO state set by showMessage is not replaced by
                // DEFAULT below.
                return;
            } else if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
                showMessage(R.string.homeLocationServices1Info);
                return;
            }
        }
        locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        locationListAdapter.notifyDataSetChanged();
    }

    protected void onSetFavoriteLocationComplete(Bundle bundle) {
        // After a favourite is set, the favourites list is requested again.
        getFragmentListener().onCallComplete(bundle, true, true);
        RequestDispatcher.getFavoriteLocations(getActivity());
    }

    private void fireSearchCall() {
        // Resets the list and page before either the geocode request or the refresh is started.
        clearData();
        locationListView.setState(CustomLoadingView.LoadingViewState.LOADING);

        // A real address (not the current-location placeholder) is geocoded first;
        // onGetGeoComplete then runs the search.
        if (searchLocationField.getText().toString().length() > 0 && !(searchLocationField.getText().toString().equals(getString(R.string.locationSearchCurrentLocation)))) {
            RequestDispatcher.getGeo(getActivity(), searchLocationField.getText().toString());
        } else {
            // Otherwise the last cached fix is reused, and a single new fix is requested only when
            // none is cached.
            geocodeJson = SharedPrefManager.getGeocode();
            if (geocodeJson == null) {
                SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(final Location location) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (location != null) {
                                    geocodeJson = new GeocodeJson((float) location.getLatitude(), (float) location.getLongitude(), location.getProvider());
                                    SharedPrefManager.setGeocode(geocodeJson);
                                    refreshData();
                                }
                            }
                        });
                    }
                });
            }
            else
            {
                refreshData();
            }
        }
    }

    private void onGetGeoComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response currentGeocode = (Response) bundle.getParcelable("result");
            GeocodeJson currentGeocodeJson = (GeocodeJson) currentGeocode.getResult();
            // Accepts the geocode only if it has a formatted address and both coordinates pass the
            // constant checks; otherwise the no-results message is shown.
            if (currentGeocodeJson != null && !Constant.NULL_STRING_CHECK(currentGeocodeJson.formattedAddress) && !Constant.NULL_NUMBER_CHECK(currentGeocodeJson.lat) && !Constant.NULL_NUMBER_CHECK(currentGeocodeJson.lng)) {
                if (searchLocationField != null) {
                    // Shows the resolved address in place of what the user typed.
                    searchLocationField.setText(currentGeocodeJson.formattedAddress);
                }
                // The provider is null because this position came from the geocode request, not
                // from a device fix.
                geocodeJson = new GeocodeJson(currentGeocodeJson.lat, currentGeocodeJson.lng, null);
                refreshData();
            } else {
                showMessage(R.string.homeLocationServicesNoResultsInfo);
                LogConfig.d(LOG_TAG, "onGetGeoComplete - error getting location");
            }
        } else if (resultCode == VolleyIntentService.ResultCode.TIMEOUT) {
            showMessage(R.string.homeLocationServices1Info);
        } else if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
            showMessage(R.string.homeLocationServices1Info);
        }

        // Always runs, whatever the result code, so the progress dialog is always closed.
        getFragmentListener().hideProgressDialog();
    }

    private void showMessage(int stringResource) {
        // getString needs an attached fragment, so messages that arrive after detach are dropped.
        if (isAdded()) {
            locationListView.setInfo(getString(stringResource));
            locationListView.setState(CustomLoadingView.LoadingViewState.INFO);
            locationListAdapter.notifyDataSetChanged();
        }
    }

    private void startRetryTimer() {
        handler.postDelayed(retryLocation, 10000L);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Uses the first platform update as the search centre, then unregisters so only one update
        // is handled.
        geocodeJson = new GeocodeJson((float) location.getLatitude(), (float) location.getLongitude(), location.getProvider());
        fireSearchCall();

        LocationManager locationManager = (LocationManager)
                getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    // -------------------------------------------------------------------
    // ILocationListInterface
    // -------------------------------------------------------------------
    @Override
    public void refreshView() {
        RewriteActivity activity = ((RewriteActivity) getActivity());
        // The activity may be null when called after detach; the tab check matches refreshData.
        if (activity != null && activity.currentTab instanceof RewritePlayMusicLocationsFragment) {
            refreshData();
        }
    }

    @Override
    public void showList() {
        locationListAdapter.notifyDataSetChanged();
        // An empty result clears the saved snapshot so a restore will not bring back stale items.
        if (locationListAdapter.isEmpty()) {
            instanceStateLocations.clear();
            showMessage(R.string.homeLocationServicesNoResultsInfo);
            return;
        }

        locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

        // Keeps the adapter's current items as the snapshot for onSaveInstanceState.
        instanceStateLocations = (ArrayList<LocationJson>) locationListAdapter.getItems();
    }
}
