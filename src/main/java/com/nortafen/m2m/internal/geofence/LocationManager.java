/*
 * Keeps a single manager that tracks the user's location, fetches the store locations around it
 * and registers geofences for them with the fused location and geofencing APIs. The static
 * startService, stopService and restartService methods do not act directly. They send an explicit
 * broadcast to LocationManagerBroadcastReceiver, which passes it to handleIntent on the singleton.
 * handleIntent then picks a location-update registration handler and registers or unregisters it.
 * evaluateLocationRefreshRequirement decides whether a new fix warrants a fetch.
 * initiateLocationsFetch gets a fix that is accurate enough, runs GetLocationsNetTask, stores the
 * batch and calls updateGeofences, which always removes the old geofences before adding the new
 * ones. persistentState, the cached googleApiClient, geofenceList and the locationFetchRunning
 * flag are shared by these paths.
 */
package com.nortafen.m2m.internal.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.StoreLocation;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps track of the user's location, fetches nearby store locations and
 * registers geofences around them.
 */
public class LocationManager {
    public static final String LOG_TAG = "inmarket." + LocationManager.class.getSimpleName();

    /**
     * The three action strings are built from the class's canonical name, and handleIntent accepts
     * only these three actions.
     */
    public static final String LOCATION_REQUEST_ACTION = LocationManager.class.getCanonicalName() + ".LOCATION_REQUEST_ACTION";
    public static final String LOCATION_STOP_SERVICE = LocationManager.class.getCanonicalName() + ".LOCATION_STOP_SERVICE";
    public static final String LOCATION_RESTART_SERVICE = LocationManager.class.getCanonicalName() + ".LOCATION_RESTART_SERVICE";


    /**
     * Holds the last user location, the last store batch, the position and time of the last
     * successful fetch, retry counters and the boundary region; writes are chained setters ended
     * by commit().
     */
    LocationManagerState persistentState;
    private Context context;
    /**
     * Cached client passed to LocationUtil.getApiClient; each connection callback overwrites it
     * with the client it receives, so location requests, geofence removal and geofence addition
     * share one client.
     */
    GoogleApiClient googleApiClient;
    private static LocationManager instance;
    /**
     * Static, so it is per process: set when startService sends the request broadcast, and cleared
     * when handleIntent handles that request or when stopService runs, so repeated startService
     * calls before registration send only one broadcast.
     */
    private static boolean startingUpInThisProcess = false;
    /**
     * Either an alarm-based or a fused-API-based handler, chosen from GeofenceConfig by
     * updateLocationUpdateRegistrationHandler.
     */
    LocationUpdateRegistrationHandler locUpRegHandler;
    LocationUpdatedHandler locationUpdatedHandler;
    private LocationLogger logger;
    private ArrayList<Geofence> enteredGeofenceList = new ArrayList<>();
    /**
     * Guards initiateLocationsFetch so only one fetch runs at a time;
     * evaluateLocationRefreshRequirement also reads it.
     */
    private boolean locationFetchRunning = false;
    /**
     * The geofences last sent to the geofencing API; cleared by removeAllGeofences, refilled by
     * updateGeofences and read by getGeofencingRequest.
     */
    private ArrayList<Geofence> geofenceList = new ArrayList<>();

    private LocationManager() {
    }

    public static synchronized
    LocationManager singleton(Context context) {
        // The instance is created once, but every call below refreshes its fields, so a new
        // configuration or context takes effect on the next singleton call.
        if (instance == null) {
            instance = new LocationManager();
        }
        instance.persistentState = LocationManagerState.singleton(context);
        // Keeps the application context rather than the caller's context, so the long-lived
        // singleton does not hold on to a component.
        instance.context = context.getApplicationContext();
        // A new LocationUpdatedHandler is created on every call; it is given the caller's context
        // as passed.
        instance.locationUpdatedHandler = new LocationUpdatedHandler(context, instance);
        // Must run after context is set, because it loads GeofenceConfig from this.context.
        instance.updateLocationUpdateRegistrationHandler();
        instance.logger = LocationLogger.logger(context);

        return instance;
    }

    List<Geofence> getGeofenceList() {
        // Returns a copy, so callers cannot change the list that getGeofencingRequest reads.
        return new ArrayList<>(geofenceList);
    }

    List<Geofence> getEnteredGeofenceList() {
        // Returns the list itself rather than a copy, so a caller's changes show up here.
        return enteredGeofenceList;
    }



    public UserLocation lastUserLocation() {
        return persistentState.getLastUserLocation();
    }

    public List<StoreLocation> getLastNetworkRequestedBatch() {
        return persistentState.getLastNetworkRequestedBatch();
    }

    private void setLastNetworkRequestedBatch(Context context, List<StoreLocation> locations) {
        // Copies the batch into an ArrayList and commits it right away, so the stored batch does
        // not depend on the caller's list object.
        ArrayList<StoreLocation> safeLocations = new ArrayList<>(locations);
        persistentState.setLastNetworkRequestedBatch(safeLocations).commit();
    }

    public UserLocation getLastSuccessfulLocationsRequestedAt() {
        return persistentState.getLastSuccessfulLocationsRequestedAt();
    }

    public long getLastSuccessfulLocationsRequestTime() {
        return persistentState.getLastSuccessfulLocationsRequestTime();
    }

    public StoreLocation getLastBoundaryRegion() {
        return persistentState.getLastBoundaryRegion();
    }

    public int getCurrentInterval(Context context) {
        // Read from the shared preferences under the "currentInterval" key; 0 when it was never
        // set.
        return M2MServiceUtil.getSharedPrefs(context).getInt("currentInterval", 0);
    }

    void setCurrentInterval(Context context, int interval) {
        // apply() writes to the preferences asynchronously, so a read straight after may still
        // come from the in-memory preferences.
        M2MServiceUtil.getSharedPrefs(context).edit().putInt("currentInterval", interval).apply();
    }

    /**
     * Broadcasts a restart intent, which removes the geofences and re-registers for location updates.
     */
    public static void restartService(Context context) {
        // Seeds the shared State with this context when it has none yet, before the static
        // permission check runs.
        if (State.singleton().getContext() == null)
            State.singleton().setContext(context);
        if (!M2MBeaconMonitor.checkLocationPermission()) return;

        // Explicit intent aimed at this app's receiver class and package; handleIntent treats the
        // restart action as remove geofences, unregister, then register again.
        Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(LocationManager.LOCATION_RESTART_SERVICE);
        context.sendBroadcast(intent);
    }

    public static void startService(Context context) {
        if (context == null) return;
        if (State.singleton().getContext() == null)
            State.singleton().setContext(context);

        // Opting out of geofencing also sends the stop broadcast, so starting while opted out
        // tears down any running registration.
        if (!M2MSvcConfig.instance(context).isOptedInForGeofencing()) {
            Log.GEO.w(LOG_TAG, "startService() - isOptedInForGeofencing==false, so not actually starting service");
            stopService(context);
            return;
        }

        // The handler is refreshed first, so the registration check below asks the handler that
        // matches the current configuration; each singleton call also reinitialises the manager's
        // fields.
        singleton(context).updateLocationUpdateRegistrationHandler();
        if (singleton(context).locUpRegHandler.isRegisteredForLocationUpdates()) {
            Log.GEO.v(LOG_TAG, "startService() - location fix service already kicked off... returning");
            return;
        }
        if (!M2MBeaconMonitor.checkLocationPermission()) {
            Log.GEO.w(LOG_TAG, "startService() - location permissions are not yet granted");
            return;
        }

        //test if we've already started the ball rolling in this process
        if (LocationManager.startingUpInThisProcess) {
            Log.GEO.w(LOG_TAG, "startService() - already doing this for this process");
            return;
        }
        // Cleared again in handleIntent after registerForLocationUpdates, or by stopService.
        LocationManager.startingUpInThisProcess = true;


        Log.GEO.v(LOG_TAG, "startService() - kicking off the location fix service");

        Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(LOCATION_REQUEST_ACTION);
        // handleIntent only checks the action; it does not read this extra.
        intent.putExtra("fromStartService", true);

        context.sendBroadcast(intent);
    }

    public static void stopService(Context context) {
        if (State.singleton().getContext() == null)
            State.singleton().setContext(context);
        // Cleared before any early return, so a later startService can send its broadcast again
        // even when this stop does nothing.
        LocationManager.startingUpInThisProcess = false;

        singleton(context).updateLocationUpdateRegistrationHandler();
        // Nothing is sent when the current handler is not registered, so the geofences are not
        // removed in that case.
        if (!singleton(context).locUpRegHandler.isRegisteredForLocationUpdates()) {
            Log.GEO.v(LOG_TAG, "stopService() - location fix service already stopped... returning");
            return;
        }
        if (!M2MBeaconMonitor.checkLocationPermission())
            return;

        Intent intent = new Intent(context, LocationManagerBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(LOCATION_STOP_SERVICE);
        context.sendBroadcast(intent);
    }

    /**
     * The timeout path of getLocationUpdate can pass null when neither the fused API nor the
     * stored state has a location.
     */
    public interface LocationCallback {
        public void onLocation(Location location);
    }

    /**
     * Fetches a location fix through the fused location API. With a timeout of zero the last
     * known location is used right away; otherwise high accuracy updates are requested until a
     * fix better than the wanted accuracy arrives, and after the timeout the last known location
     * is used if none did.
     *
     * @param timeSeconds          how long to wait for an accurate fix, in seconds
     * @param minimumAccuracyMeter the accuracy a fix must beat, in meters
     * @param locationCallback     receives the location
     */

    public void getLocationUpdate(Context context, final int timeSeconds, LocationCallback locationCallback) {
        // Uses 50 meters as the accuracy a fix must beat.
        getLocationUpdate(context, timeSeconds, 50, locationCallback);
    }

    public void getLocationUpdate(
            Context context,
            final int timeSeconds,
            final long minimumAccuracyMeter,
            LocationCallback locationCallback) {
        Log.GEO.v(LOG_TAG, "location update for side service");
        // Put in front of every log line of this call so the parameters of one request can be
        // followed.
        final String logPrefix = "getLocationUpdate(appContext," + timeSeconds + "," + minimumAccuracyMeter + "," + locationCallback + ") - ";
        LocationUtil.GAPIClientListener connectionCallback = new LocationUtil.GAPIClientListener() {
            @Override
            public void onClient(GoogleApiClient client, ConnectionResult res) {
                // With no client the callback is never invoked; the zero-timeout branch also skips
                // the callback when permission is missing or no location exists.
                if (client == null) return;
                // Caches the connected client so later calls and the registration handlers can
                // reuse it.
                googleApiClient = client;
                if (timeSeconds == 0) {
                    // Either fine or coarse permission is enough for getLastLocation; only when
                    // both are missing does it return.
                    if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                            (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        return;
                    }
                    // The fused API's last known fix is preferred, and the stored last user
                    // location is used only when it returns null.
                    Location location = LocationServices.FusedLocationApi.getLastLocation(client);
                    if (location == null) {
                        //Use last Saved Location
                        UserLocation lastUserLocation = persistentState.getLastUserLocation();
                        if (lastUserLocation != null) {
                            location = lastUserLocation.getLocation();
                        }
                    }
                    if (location == null) {
                        Log.GEO.w(LOG_TAG, "last location avail from neither our state nor fused api");
                        return;
                    }

                    Log.GEO.v(LOG_TAG, logPrefix + "location update :Using Last Location");
                    locationCallback.onLocation(location);
                } else {
                    Log.GEO.v(LOG_TAG, logPrefix + "timeout in Secs: " + timeSeconds);
                    // For example, timeSeconds 10 gives an expiration of 10000 ms, after which the
                    // fused API stops sending updates for this request.
                    LocationRequest request = new LocationRequest();
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    request.setFastestInterval(100);
                    request.setExpirationDuration(timeSeconds * 1000);
                    // Shared between the listener on the main thread and the timeout task on the
                    // executor thread, so it must be atomic.
                    final AtomicBoolean gotLocation = new AtomicBoolean(false);
                    final long startLocationRequestTime = System.currentTimeMillis();
                    // Posting to the main looper makes the updates requested below arrive on the
                    // main thread's looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LocationListener listener = new LocationListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    Log.GEO.v(LOG_TAG, logPrefix + "location update :onLocationChanged");
                                    // The very first fix is handed to the update handler even when
                                    // it is not accurate enough, so a stored user location exists
                                    // as early as possible.
                                    if (persistentState.getLastUserLocation()==null){
                                        locationUpdatedHandler.onLocationChange(new UserLocation(location));
                                    }
                                    // Strict comparison: with a minimum of 50, a fix of exactly
                                    // 50.0 m is treated as not accurate enough.
                                    if (location.getAccuracy() < minimumAccuracyMeter) {

                                        // Updates stop as soon as an accurate fix arrives, so the
                                        // listener calls back at most once on this path.
                                        LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
                                        Log.PUB_INFO.i("inmarket.M2M", logPrefix + "onLocationChanged:Accuracy is " + location.getAccuracy());

                                        // For example, with timeSeconds 10, an accurate fix
                                        // arriving after 12000 ms is dropped here and the timeout
                                        // task answers instead.
                                        if ((System.currentTimeMillis() - startLocationRequestTime) < (timeSeconds * 1000)) {
                                            Log.PUB_INFO.i("inmarket.M2M", logPrefix + "callback.onLocation - got desired accuracy");
                                            gotLocation.set(true);
                                            locationCallback.onLocation(location);
                                        } else {
                                            Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Fetch Location is taking longer than a second.");
                                        }
                                    } else {
                                        // Inaccurate fixes keep the flag false, and updates
                                        // continue until an accurate one arrives or the request
                                        // expires.
                                        gotLocation.set(false);
                                        Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Accuracy is " + location.getAccuracy());
                                    }
                                }
                            };

                            // When permission is missing, no updates are delivered, but the
                            // timeout task below is still scheduled and falls back to the last
                            // location.
                            try {
                                LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener);
                            } catch (SecurityException e) {
                                Log.PUB_INFO.w("inmarket.M2M", logPrefix + "Location service security exception", e);
                            }

                            //timeout the network call at the same point our location attempt times out
                            ExecutorUtil.executeNetworkTask(() -> {
                            // Runs after the delay given by timeSeconds; if no accurate fix was
                            // accepted, it takes the fused last location, then the stored one, and
                            // calls back even when both are null.
                            if (!gotLocation.get()) {
                                Location location = null;
                                try {
                                    location = LocationServices.FusedLocationApi.getLastLocation(client);
                                } catch (SecurityException e) {
                                    Log.PUB_INFO.w("inmarket.M2M", logPrefix + "Location service security exception", e);
                                }
                                if (location == null) {
                                    Log.PUB_INFO.d("inmarket.M2M", logPrefix + "accuracy not achieved.  " +
                                            "falling back to State.singleton().getLatestLocation");
                                    UserLocation loc = persistentState.getLastUserLocation();
                                    if (loc != null) {
                                        location = loc.getLocation();
                                    }
                                }
                                Log.GEO.v(LOG_TAG, logPrefix + "using Last Location, accuracy:" + (location != null ? location.getAccuracy() : null));
                                Log.PUB_INFO.i("inmarket.M2M", logPrefix + "callback.onLocation - Using last location with acc " + (location != null ? location.getAccuracy() : null));
                                locationCallback.onLocation(location);
                            } else {
                                Log.PUB_INFO.i("inmarket.M2M", logPrefix + "Got location during requested updates.");
                            }
                            }, timeSeconds);
                        }
                    });
                }
            }
        };

        LocationUtil.getApiClient(context, googleApiClient, connectionCallback);
    }

    StoreLocation getClosestTo(Context c, UserLocation newUserLocation) {
        final String logPrefix = "getClosestTo(context, newUserLocation:" + newUserLocation + ") - ";

        List<StoreLocation> storeLocations;
        // Only the read of the batch is inside the lock; the sort below runs on the list that was
        // returned.
        synchronized (persistentState.getLastNetworkRequestedBatch()) {
            storeLocations = persistentState.getLastNetworkRequestedBatch();
        }
        Log.GEO.d(LOG_TAG, logPrefix + "we have " + storeLocations.size() + " StoreLocations to eval");

        if (storeLocations.size() > 0) {
            // The batch is reordered relative to the user's location, and the first entry after
            // sorting is returned; an empty batch gives null.
            LocationUtil.sortRelativeTo(storeLocations, newUserLocation);
            StoreLocation closestStoreLocation = (storeLocations.get(0));
            Log.GEO.d(LOG_TAG, logPrefix + "returning StoreLocation:" + closestStoreLocation);
            return closestStoreLocation;
        }

        Log.GEO.d(LOG_TAG, logPrefix + "no locations available to evaluate");
        return null;
    }


    /**
     * Requests the store locations around the user and updates the geofences with them.
     * If the given location is less accurate than configured, a more accurate fix is
     * fetched first.
     *
     * @param context            the context to use
     * @param latestUserLocation the user's latest location
     */
    void initiateLocationsFetch(Context context, UserLocation latestUserLocation) {
        String logPrefix = "initiateLocationsFetch() - ";

        // Only one locations fetch runs at a time. The flag is cleared by the net task's
        // success or error listener, or when the fetch cannot go ahead.
        if (locationFetchRunning) {
            Log.GEO.w(LOG_TAG, logPrefix + "already running");
            return;
        }
        locationFetchRunning = true;
        Log.GEO.v(LOG_TAG, logPrefix + "kicking off a new location refresh");
        // A null context ends the call here, and the flag is cleared so a later call can start a
        // fetch.
        if (context == null) {
            Log.GEO.v(LOG_TAG, logPrefix + "context is null, so returning");
            locationFetchRunning = false;
            return;
        }
        Log.GEO.v(LOG_TAG, logPrefix + "context is " + context);
        // Stored so the success and error listeners, which run later, use this context.
        this.context = context;
        GeofenceConfig geofenceConfig = GeofenceConfig.load(this.context);
        // Runs either right away with the given location or later from getLocationUpdate, and
        // turns the fix into a GetLocationsNetTask.
        LocationCallback callbackToExecuteWhenFreshLocationAvailable = (Location freshLocation) -> {
            String logPrefix1 = logPrefix + " - whenWeHaveLocation - ";
            Log.GEO.v(LOG_TAG, logPrefix1 + "entering");
            // getLocationUpdate's timeout path can deliver null; the flag is cleared so the next
            // update can try again.
            if (freshLocation == null) {
                Log.GEO.w(LOG_TAG, logPrefix1 + "no location available, so returning");
                locationFetchRunning = false;
                return;
            }

            // The fix the request was made for; on success it becomes the reference point for the
            // distance check in evaluateLocationRefreshRequirement.
            final UserLocation lastSuccessfulLocationsRequestedAt = new UserLocation(freshLocation);

            GetLocationsNetTask getLocationsNetTask = new GetLocationsNetTask(lastSuccessfulLocationsRequestedAt);
            getLocationsNetTask.setSuccessListener(() -> {
                locationFetchRunning = false;
                Context appContext = this.context;

                // Resets the retry count to -1 and the failed-trigger counter to 0, and records
                // where and when this fetch succeeded; evaluateLocationRefreshRequirement uses
                // both values.
                persistentState.setLocationRefreshRetryCount(-1)
                        .setLocationUpdatesFailingToTriggerFetch(0)
                        .setLastSuccessfulLocationsRequestedAt(lastSuccessfulLocationsRequestedAt)
                        .setLastSuccessfulLocationsRequestTime(System.currentTimeMillis())
                        .commit();

                // Only a non-empty batch replaces the stored batch and the geofences; an empty or
                // null result still counts as a success for the timing above.
                if ((getLocationsNetTask.locations != null) && (getLocationsNetTask.locations.size() > 0)) {
                    Log.GEO.v(LOG_TAG, logPrefix1 + "locations have size " + getLocationsNetTask.locations.size());

                    // Order: listeners are told first, then the batch is stored, then the
                    // geofences are rebuilt from the same list.
                    LocationManagerCallbacks.storeLocationsRefreshed(lastSuccessfulLocationsRequestedAt, getLocationsNetTask.locations);
                    setLastNetworkRequestedBatch(this.context, getLocationsNetTask.locations);
                    updateGeofences(lastSuccessfulLocationsRequestedAt, getLocationsNetTask.locations);
                } else {
                    Log.GEO.v(LOG_TAG, logPrefix1 + "locations apparently unavailable");
                }

                // After a successful fetch, location updates are started if the current handler is
                // not registered.
                if (!locUpRegHandler.isRegisteredForLocationUpdates()) {
                    Log.GEO.v(LOG_TAG, logPrefix1 + "we are not registered for location updates, so STARTING LOCATION SERVICE FROM RECEIVER");
                    LocationManager.startService(appContext.getApplicationContext());
                } else {
                    Log.GEO.v(LOG_TAG, logPrefix1 + "already registered for location updates");
                }
            });
            getLocationsNetTask.setErrorListener((M2MError e) -> {
                Log.GEO.v(LOG_TAG, logPrefix1 + "there was an error in the locations fetch request " + e.toString());
                // The flag is cleared before a retry is queued; evaluateLocationRefreshRequirement
                // also checks ExecutorUtil.isNetworkTaskActive for GetLocationsNetTask.
                locationFetchRunning = false;
                State state = State.singleton();
                state.incrementRetryCount();
                // While State reports a positive value after the increment, the same task is run
                // again after a delay of 30; otherwise the position is recorded with
                // FailedLocLogger and no retry follows.
                if (state.getRetryLocationLoc() > 0) {
                    ExecutorUtil.executeNetworkTask(getLocationsNetTask, 30);//retry cycle
                } else {
                    FailedLocLogger failedLogger = FailedLocLogger.logger(this.context);
                    failedLogger.addLocation(lastSuccessfulLocationsRequestedAt);
                }
            });
            // A delay of 0 runs the request as soon as the executor allows.
            ExecutorUtil.executeNetworkTask(getLocationsNetTask, 0);
        };

        // A larger accuracy value means a worse fix. For example, with desiredAccuracy 50, a fix
        // of 120 m triggers a high-accuracy fetch lasting desiredAccuracyTimeout, while a fix of
        // 30 m goes straight to the request. latestUserLocation must be non-null in either branch.
        if (geofenceConfig.locationRefreshAccuracyCheckEnabled &&
                geofenceConfig.desiredAccuracy > 0 &&
                geofenceConfig.desiredAccuracyTimeout > 0 &&
                latestUserLocation.getAccuracy() > geofenceConfig.desiredAccuracy) {
            Log.GEO.v(LOG_TAG, logPrefix + latestUserLocation.getAccuracy() + " accuracy was less than desired " + geofenceConfig.desiredAccuracy + ", so fetching high accuracy fix ");
            getLocationUpdate(this.context,
                    geofenceConfig.desiredAccuracyTimeout,
                    geofenceConfig.desiredAccuracy,
                    newLocation -> callbackToExecuteWhenFreshLocationAvailable.onLocation(newLocation));
        } else {
            Log.GEO.v(LOG_TAG, logPrefix + "accuracy was fine, so moving forward");
            callbackToExecuteWhenFreshLocationAvailable.onLocation(latestUserLocation.getLocation());
        }
    }

    /**
     * Returns true when geofencing is allowed at the stored speed in m/s. A null speed or a flags
     * value of 0 always allows it.
     */
    private boolean evaluateUserSpeed() {
        GeofenceConfig conf = GeofenceConfig.load(this.context);

        Double userSpeed = persistentState.getLastUserSpeed();
        Log.v(LOG_TAG, "evaluateUserSpeed() - lastUserSpeed (m/s) = " + userSpeed);

        if (userSpeed != null) {
            if (conf.speedBoundsFlags != 0) {
                Log.v(LOG_TAG, "evaluateUserSpeed() - lastUserSpeed (mph) = " + LocationUtil.metersPerSecondToMilesPerHour(userSpeed));
                String logString;
                int speedFlag;

                // Speed is mapped to one bit: 4 for upper, 1 for lower, 2 for middle. A speed
                // equal to a bound counts as that outer partition.
                if (userSpeed >= conf.speedBoundsUpper) {
                    speedFlag = 4;
                    logString = "in the upper partition";
                } else if (userSpeed <= conf.speedBoundsLower) {
                    speedFlag = 1;
                    logString = "in the lower partition";
                } else if (userSpeed > conf.speedBoundsLower && userSpeed < conf.speedBoundsUpper) {
                    speedFlag = 2;
                    logString = "in the middle partition";
                } else {
                    // Reached only when no comparison holds, as with a NaN speed; flag 0 matches
                    // no bit, so geofencing is disabled.
                    speedFlag = 0;
                    logString = "not in a partition";
                }
                String boundsString = " lower = " + LocationUtil.metersPerSecondToMilesPerHour(conf.speedBoundsLower) + " and upper = " + LocationUtil.metersPerSecondToMilesPerHour(conf.speedBoundsUpper);
                Log.v(LOG_TAG, "evaluateUserSpeed() - the speed " + LocationUtil.metersPerSecondToMilesPerHour(userSpeed) + " mph was " + logString + " of the boundaries " + boundsString);

                //If the speedBounds (0001|0010|0100) match the userSpeedBounds (0001|0010|0100), then geofencing is enabled
                if (((conf.speedBoundsFlags & speedFlag) == 0)) {
                    Log.v(LOG_TAG, "evaluateUserSpeed() - geofencing is disabled when user speed is " + logString);
                    //remove all geofences while the user speed falls outside of the flags provided
                    removeAllGeofences(null);
                    return false;
                } else {
                    // An allowed speed resets the counter of location updates that failed to
                    // trigger a fetch.
                    persistentState.setLocationUpdatesFailingToTriggerFetch(0).commit();
                    Log.v(LOG_TAG, "evaluateUserSpeed() - geofencing is enabled when user speed is " + logString);
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when a refresh is due, no fetch is running or queued, and the speed check
     * allows geofencing. Otherwise, when nothing is running, it adds one to the failed-trigger
     * counter.
     */
    public boolean evaluateLocationRefreshRequirement(UserLocation latestUserLocation, boolean isNewLocation) {
        //is the location refresh required?
        GeofenceConfig geofenceConfig = GeofenceConfig.load(this.context);
        long timeNow = System.currentTimeMillis();
        boolean refreshRequired = true;
        String logPrefix = "evaluateLocationRefreshRequirement(" + latestUserLocation + ") - ";
        // With no earlier successful fetch, the refresh requirement stays true.
        if (persistentState.getLastSuccessfulLocationsRequestedAt() == null) {
            //then we need to get some locations right away
            Log.GEO.d(LOG_TAG, logPrefix + "there is no last successful locations request location, so returning true");
        } else {
            double distanceFromLastIteration = LocationUtil.userDistance(latestUserLocation, persistentState.getLastSuccessfulLocationsRequestedAt());
            Log.GEO.d(LOG_TAG, logPrefix + "distance from previous location " + distanceFromLastIteration);
            // A refresh is due when minDistanceForLocationUpdate is positive and the user moved
            // further. For example, minimum 500 and distance 800 means refresh. A minimum of 0
            // disables the distance trigger.
            if (!(geofenceConfig.minDistanceForLocationUpdate > 0
                    && geofenceConfig.minDistanceForLocationUpdate < distanceFromLastIteration
            )) {
                // Otherwise a refresh is due only when the expiry has passed. For example, with
                // geofenceExpiryInterval 3600 and the last success at time T, now at T + 3700000
                // ms means a refresh.
                if (!(persistentState.getLastSuccessfulLocationsRequestTime() + (geofenceConfig.geofenceExpiryInterval * 1000) < timeNow)) {
                    refreshRequired = false;
                } else {
                    long timeOfNextLocationsRefresh = persistentState.getLastSuccessfulLocationsRequestTime() + (geofenceConfig.geofenceExpiryInterval * 1000);
                    Log.GEO.d(LOG_TAG, logPrefix + "locations refresh last at " + timeOfNextLocationsRefresh + " is greater than now, at " + timeNow);
                }
            } else {
                Log.GEO.d(LOG_TAG, logPrefix + "distance from last location " + distanceFromLastIteration + " is greater than minDistanceForLocationUpdate " + geofenceConfig.minDistanceForLocationUpdate);
            }
        }

        // Only locations marked as new are added to the location logger, so repeats are not logged
        // twice.
        if (isNewLocation) {
            if (logger != null) {
                logger.addLocation(latestUserLocation);
            }
        } else {
            Log.GEO.d(LOG_TAG, logPrefix + "GOGOGO.  Not Logging as this location already exists.");
        }
        //if the last location refresh is now running (active or backgrounded),
        //then we don't need to do anything
        if (!locationFetchRunning && !ExecutorUtil.isNetworkTaskActive(GetLocationsNetTask.class)) {
            Log.GEO.d(LOG_TAG, logPrefix + "GOGOGO.  Last location refresh is NOT running.");
            //evaluate refreshRequirement relative to user speed bounds
            if (evaluateUserSpeed()) {
                if (refreshRequired) {
                    return true;
                }
            }
            persistentState.setLocationUpdatesFailingToTriggerFetch(persistentState.getLocationUpdatesFailingToTriggerFetch() + 1);
        } else {
            // Shows the same message as the log line as a toast through UiUtil.
            UiUtil.toast(context, logPrefix + "STOPPED.  Last location refresh is still running.");
            Log.GEO.d(LOG_TAG, logPrefix + "STOPPED.  Last location refresh is still running.");
        }
        return false;
    }


    private void updateLocationUpdateRegistrationHandler() {
        // The handler type follows alarmsOverLocationUpdate from the current config, so a change
        // in config swaps the handler on the next call.
        final GeofenceConfig conf = GeofenceConfig.load(this.context);
        boolean changeClass = true;
        Class<? extends LocationUpdateRegistrationHandler> newRegHandlerClass;

        if (conf.alarmsOverLocationUpdate) {
            newRegHandlerClass = AlarmLocationUpdateRegHandler.class;
        } else {
            newRegHandlerClass = FusedApiLocationUpdateRegHandler.class;
        }

        Log.v(LOG_TAG, "updateLocationUpdateRegistrationHandler() -  using " + newRegHandlerClass.getSimpleName());



        if (this.locUpRegHandler != null) {
            //if the handler is already of the wanted type, leave it as is
            if (newRegHandlerClass.isAssignableFrom(this.locUpRegHandler.getClass())) {
                changeClass = false;
            } else {
                //otherwise clean up the old scheme
                if (this.locUpRegHandler.isRegisteredForLocationUpdates()) {
                    // The old handler is unregistered before it is dropped, so two schemes never
                    // listen at the same time.
                    this.locUpRegHandler.unregisterForLocationUpdates();
                }
            }
        }
        if (changeClass) {
            if (conf.alarmsOverLocationUpdate) {
                this.locUpRegHandler = new AlarmLocationUpdateRegHandler(this.context, LocationManager.instance);
            } else {
                // The fused handler gets whatever client is cached at this moment; googleApiClient
                // starts as null until a connection callback sets it.
                this.locUpRegHandler = new FusedApiLocationUpdateRegHandler(this.context, LocationManager.instance, LocationManager.instance.googleApiClient);
            }
        }
    }

    private void handleIntent(Intent intent) {
        // Normalises the stored context to the application context before anything else uses it.
        Context appContext = this.context.getApplicationContext();
        String logPrefix = " - " + intent;
        this.context = appContext;
        if (intent == null) {
            Log.GEO.d(LOG_TAG, "handleIntent() - Received null intent" + logPrefix);
            sendDeviceLogEntry("Received null intent" + logPrefix);
            return;
        }
        // Only the three actions of this class are handled; a null or unknown action is logged
        // locally and as a device log entry, and ignored.
        if (intent.getAction() == null
                || !((intent.getAction().equals(LocationManager.LOCATION_REQUEST_ACTION)) ||
                (intent.getAction().equals(LocationManager.LOCATION_STOP_SERVICE)) ||
                (intent.getAction().equals(LocationManager.LOCATION_RESTART_SERVICE)))) {
            Log.GEO.d(LOG_TAG, "handleIntent() - Bad intent" + logPrefix);
            sendDeviceLogEntry("Bad intent" + logPrefix);
            return;
        }
        // The handler is refreshed before acting, so start, stop and restart use the scheme the
        // current config asks for.
        singleton(this.context).updateLocationUpdateRegistrationHandler();
        if ((intent.getAction() != null) && (intent.getAction().equals(LocationManager.LOCATION_REQUEST_ACTION))) {
            Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a start intent; registered for loc: " + locUpRegHandler.isRegisteredForLocationUpdates() + logPrefix);
            sendDeviceLogEntry("Interpreting as a start intent; registered for loc: " + locUpRegHandler.isRegisteredForLocationUpdates() + logPrefix);
            locUpRegHandler.registerForLocationUpdates();
            // Cleared only after registering, so a startService call made in the meantime does not
            // send a second request.
            LocationManager.startingUpInThisProcess = false;
        } else if ((intent.getAction() != null) && (intent.getAction().equals(LocationManager.LOCATION_STOP_SERVICE))) {
            Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a stop intent; registered for loc: " + locUpRegHandler.isRegisteredForLocationUpdates() + logPrefix);
            sendDeviceLogEntry("Interpreting as a stop intent; registered for loc: " + locUpRegHandler.isRegisteredForLocationUpdates() + logPrefix);
            //remove the current geofences
            removeAllGeofences(null);
            //stop listening for updates
            locUpRegHandler.unregisterForLocationUpdates();
        } else if ((intent.getAction() != null) && (intent.getAction().equals(LOCATION_RESTART_SERVICE))) {
            Log.GEO.d(LOG_TAG, "handleIntent() - Interpreting as a restart intent" + logPrefix);
            sendDeviceLogEntry("Interpreting as a restart intent" + logPrefix);
            //remove the current geofences
            removeAllGeofences(null);
            //stop listening for updates, then start listening again
            locUpRegHandler.unregisterForLocationUpdates(() -> {
                locUpRegHandler.registerForLocationUpdates();
            });
        }
    }

    void removeAllGeofences(final Runnable runAfterComplete) {
        String logPrefix = "removeAllGeofences(" + runAfterComplete + ") - ";
        Log.GEO.d(LOG_TAG, logPrefix + " entered");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, meaning nothing was
        // registered with it, so the continuation runs right away without a client.
        if (getGeofencePendingIntent(this.context, PendingIntent.FLAG_NO_CREATE) == null) {
            Log.GEO.d(LOG_TAG, logPrefix + "no geofence pending intent exists");
            if (runAfterComplete != null) runAfterComplete.run();
            return;
        }

        LocationUtil.GAPIClientListener connectionCallback = (client, res) -> {
            // With no client, neither the removal nor the continuation runs.
            if (client == null) {
                Log.GEO.d(LOG_TAG, logPrefix + " client was null");
                return;
            }
            this.googleApiClient = client;

            //remove any previous geofence subscription
            try {
                // The removal goes by PendingIntent, so every geofence added with the same intent
                // is dropped, not just those in geofenceList.
                LocationServices.GeofencingApi
                        .removeGeofences(
                                this.googleApiClient,
                                getGeofencePendingIntent(this.context))
                        .setResultCallback(status -> {
                                    LocationManagerCallbacks.geofencingStateChange(
                                            false,
                                            null,
                                            null);
                                    new GeofenceApiResultCallback(this, "geofences removed")
                                            .onResult(status);
                                });
                // The list is cleared and the continuation runs once the removal has been issued,
                // without waiting for the result callback.
                this.geofenceList.clear();
                Log.GEO.d(LOG_TAG, logPrefix + " success!");
                if (runAfterComplete != null) runAfterComplete.run();
            } catch (SecurityException e) {
                // After a SecurityException the continuation is not run, so a pending add in
                // updateGeofences is skipped.
                Log.GEO.e(LOG_TAG, logPrefix + " exception!");
                logSecurityException(e);
            }
        };

        LocationUtil.getApiClient(this.context, this.googleApiClient, connectionCallback);
    }

    /**
     * Replaces all registered geofences with ones built from this batch plus an optional boundary
     * region around the user.
     */
    private void updateGeofences(
            final UserLocation lastUserLocation,
            final List<StoreLocation> storeLocationsForOpportunities) {
        Log.GEO.v(LOG_TAG, "updateGeofences() -  - entering with last location at " + lastUserLocation + " and " + storeLocationsForOpportunities.size() + " locations");

        //remove the last created geofences before adding the new ones
        removeAllGeofences(() -> {
            // The list is filled inside the continuation, after removeAllGeofences has cleared it;
            // filling it earlier would have it cleared away.
            this.geofenceList.addAll(
                    buildGeofenceList(
                            lastUserLocation,
                            storeLocationsForOpportunities));

            LocationUtil.GAPIClientListener connectionCallback = (client, res) -> {
                if (client == null) {
                    Log.GEO.d(LOG_TAG, "updateGeofences() -  client was null");
                    return;
                }
                this.googleApiClient = client;
                try {
                    // The request is built from geofenceList as it stands now, and it uses the
                    // same PendingIntent identity that removeAllGeofences looks up.
                    LocationServices.GeofencingApi
                            .addGeofences(
                                    this.googleApiClient,
                                    getGeofencingRequest(),
                                    getGeofencePendingIntent(this.context))
                            .setResultCallback(status -> {
                        // Reports the batch together with the boundary region that
                        // buildGeofenceList stored just before.
                        LocationManagerCallbacks.geofencingStateChange(
                                true,
                                storeLocationsForOpportunities,
                                getLastBoundaryRegion());
                        new GeofenceApiResultCallback(this, "geofences added")
                                .onResult(status);
                    });
                    Log.GEO.d(LOG_TAG, "updateGeofences() - geofence request for " +
                            geofenceList.size() + " geofences created");
                } catch (SecurityException e) {
                    logSecurityException(e);
                }
            };
            LocationUtil.getApiClient(this.context, this.googleApiClient, connectionCallback);
        });
    }

    void sendDeviceLogEntry(final String msg) {
        M2MServiceUtil.sendDeviceLogEntry(this.context, "location-manager", msg);
    }

    private void logSecurityException(SecurityException securityException) {
        Log.GEO.e(LOG_TAG, "Invalid location permission. You need to use ACCESS_FINE_LOCATION with geofences", securityException);
    }

    private PendingIntent getGeofencePendingIntent(Context context) {
        return getGeofencePendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The request code is the receiver class's hashCode and the intent always names the same class
     * and package, so adding, removing and the FLAG_NO_CREATE lookup all match one PendingIntent.
     * The PendingIntent is built with this.context; the parameter only supplies the package name.
     */
    private PendingIntent getGeofencePendingIntent(Context context, int flags) {
        Log.GEO.d(LOG_TAG, "getGeofencePendingIntent() - context is " + this);

        Intent intent = new Intent(this.context, GeofencingBroadcastReceiver.class);
        intent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(
                this.context,
                GeofencingBroadcastReceiver.class.hashCode(),
                intent,
                flags
        );
    }

    /**
     * Builds the request for the current geofence list.
     *
     * @return the geofencing request
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        //trigger on entry, and on dwell when a minimum dwell time is configured
        builder.setInitialTrigger(
                (GeofenceConfig.load(context).minDwellTimeForValidEntry > 0
                ? GeofencingRequest.INITIAL_TRIGGER_DWELL
                :0)| GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Reads geofenceList, so updateGeofences must fill it before building the request.
        builder.addGeofences(this.geofenceList);

        return builder.build();
    }

    private List<Geofence> buildGeofenceList(
            final UserLocation lastUserLocation,
            final List<StoreLocation> storeLocationsForOpportunities) {

        List<Geofence> result = new ArrayList<>();
        // Falls back to the shared State context when this manager has none yet.
        if (context == null) {
            context = State.singleton().getContext().getApplicationContext();
        }
        GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
        StoreLocation furthestxStoreLocation = null;
        Log.GEO.v(LOG_TAG, "buildGeofenceList() - geofenceConfig.locationExitsEnabled = " + geofenceConfig.locationExitsEnabled);
        Log.GEO.v(LOG_TAG, "buildGeofenceList() - geofenceConfig.minDwellTimeForValidEntry = " + geofenceConfig.minDwellTimeForValidEntry);
        for (StoreLocation storeLocation : storeLocationsForOpportunities) {
            //replace with the global max geofence size for in-store opportunities
            if (storeLocation.getRadius() == 0) {
                storeLocation.setRadius((int) LocationUtil.convertFeetToMeters(geofenceConfig.topOppRange));
            }

            // Tracks the store furthest from the user; it sets the boundary radius below.
            furthestxStoreLocation = updateFurthestLocation(
                    lastUserLocation,
                    storeLocation,
                    furthestxStoreLocation
            );

            Log.GEO.d(LOG_TAG, "buildGeofenceList() - geofence for " + storeLocation.getChainName() + " lat/lon " + storeLocation.getLatitude() + "," + storeLocation.getLongitude() + " radius " + storeLocation.getRadius() + " location id " + storeLocation.getLocationId());



            try {
                Geofence.Builder geofenceBuilder = new Geofence.Builder()
                        .setRequestId(Long.toString(storeLocation.getLocationId()))
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setCircularRegion(
                                storeLocation.getLatitude(),
                                storeLocation.getLongitude(),
                                storeLocation.getRadius()
                        );

                // With a positive dwell time, stores use DWELL instead of ENTER. For example,
                // minDwellTimeForValidEntry 120 gives a loitering delay of 120000 ms. EXIT is
                // added whenever location exits are enabled.
                Geofence.Builder transitionTypeBuilder = geofenceBuilder
                        .setTransitionTypes((geofenceConfig.minDwellTimeForValidEntry <= 0? Geofence.GEOFENCE_TRANSITION_ENTER : 0)
                                | (geofenceConfig.locationExitsEnabled? Geofence.GEOFENCE_TRANSITION_EXIT : 0)
                                | (geofenceConfig.minDwellTimeForValidEntry > 0?
                                Geofence.GEOFENCE_TRANSITION_DWELL:0));
                if (geofenceConfig.minDwellTimeForValidEntry > 0) {
                    transitionTypeBuilder.setLoiteringDelay(geofenceConfig.minDwellTimeForValidEntry * 1000);
                }
                result.add(transitionTypeBuilder.build());
            } catch (Exception ex) {
                Log.e(LOG_TAG, "buildGeofenceList() - exception", ex);
            }
        }

        // The boundary is an exit-only fence centred on the user, so leaving the area around this
        // batch raises an event; lastUserLocation must be non-null here.
        if (geofenceConfig.boundaryRegionRadius > 0) {
            int radius = getBoundaryRadiusFor(lastUserLocation, furthestxStoreLocation);
            StoreLocation boundaryRegion = new StoreLocation()
                    .setChainName("m2m-locations-batch-boundary")
                    .setLatitude(lastUserLocation.getLatitude())
                    .setLongitude(lastUserLocation.getLongitude())
                    .setRadius(radius);
            Log.GEO.v(LOG_TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is " + boundaryRegion);
            Geofence boundaryGeofence = new Geofence.Builder()
                    .setRequestId("m2m-locations-batch-boundary")
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setCircularRegion(
                            lastUserLocation.getLatitude(),
                            lastUserLocation.getLongitude(),
                            radius
                    )
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build();
            result.add(boundaryGeofence);
            // Stored before the add request, so the result callback in updateGeofences can report
            // it through getLastBoundaryRegion.
            persistentState.setLastBoundaryRegion(boundaryRegion).commit();
        } else {
            Log.GEO.v(LOG_TAG, "buildGeofenceList() - GEOFENCE_EXIT_BOUNDARY is disabled");
        }

        return result;
    }

    private StoreLocation updateFurthestLocation(
            UserLocation lastUserLocation,
            StoreLocation storeLocation,
            StoreLocation furthestxStoreLocation) {
        // The first store becomes the furthest; later stores replace it only when strictly
        // further, so on a tie the earlier one is kept.
        if (furthestxStoreLocation == null) {
            furthestxStoreLocation = storeLocation;
        } else if (LocationUtil.distanceToUserLocation(lastUserLocation, storeLocation) >
                LocationUtil.distanceToUserLocation(lastUserLocation, furthestxStoreLocation)) {
            furthestxStoreLocation = storeLocation;
        }
        return furthestxStoreLocation;
    }

    private int getBoundaryRadiusFor(UserLocation lastUserLocation, StoreLocation furthestxStoreLocation) {
        final GeofenceConfig geofenceConfig = GeofenceConfig.load(context);
        // The distance is compared directly with the configured radius. With radius 1000: a
        // furthest store at 3000 gives 2250, at 6000 gives 1000 and at 800 gives 1000; with no
        // stores the configured radius is used.
        int radius = geofenceConfig.boundaryRegionRadius;
        if (furthestxStoreLocation != null) {
            double dist = LocationUtil.distanceToUserLocation(lastUserLocation, furthestxStoreLocation);
            if (dist > geofenceConfig.boundaryRegionRadius
                    && dist < geofenceConfig.boundaryRegionRadius * 5) {
                radius = (int) (dist * .75);
            }
        }
        return radius;
    }

    /**
     * Logs the outcome of a geofence add or remove, and shows a toast on success; it reads the
     * manager's context at result time, not at creation.
     */
    private static class GeofenceApiResultCallback implements ResultCallback<Status> {
        private String msg;
        private LocationManager mgr;

        public GeofenceApiResultCallback(LocationManager mgr, String msg) {
            this.msg = msg;
            this.mgr = mgr;
        }

        @Override
        public void onResult(Status status) {
            if (status.isSuccess()) {
                UiUtil.toast(this.mgr.context, msg);
                Log.GEO.d(LOG_TAG, "Success on ResultCallback, " + msg);
            } else {
                String errorMessage =
                        LocationUtil.getErrorString(this.mgr.context, status.getStatusCode());
                Log.GEO.e(LOG_TAG, errorMessage);
            }
        }
    }

    //public for onReceive
    public static class LocationManagerBroadcastReceiver
            extends BroadcastReceiver {
        /**
         * Each broadcast first goes through singleton(context), which refreshes the manager's
         * fields, and only then reaches handleIntent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationManager.singleton(context)
                    .handleIntent(intent);
        }
    }

}
