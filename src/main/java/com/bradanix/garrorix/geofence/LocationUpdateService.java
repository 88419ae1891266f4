/*
 * Keeps location tracking running in the background and resets geofences once the device has moved
 * far enough. onCreate fetches the remote config, and each onStartCommand lazily builds the fused
 * client and a single callback, then registers them with a request whose intervals come from
 * remote config. Each fix is compared with the location stored in SharedPrefManager. When the
 * distance exceeds the remote-config threshold, the callback calls Util.resetGeofences and stores
 * the new fix as the reference. Updates are removed in onUnbind and onDestroy using the same
 * callback object.
 */
package com.bradanix.GarroRix.geofence;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

public class LocationUpdateService extends Service {
    private static final String TAG = "LocationUpdateService";
    /**
     * One minute in milliseconds: 1000 * 60 = 60000.
     */
    private static final long MINUTES_ONE = (long) 1000 * 60;

    /**
     * Stays null until the first onStartCommand; it is created in the same step as
     * locationCallback, so a non-null callback means the client exists too.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private FirebaseRemoteConfig firebaseRemoteConfig;

    /**
     * One instance per service, reused across start commands so that removeLocationUpdates can
     * match what was registered.
     */
    private LocationCallback locationCallback;

    /**
     * Holding either fine or coarse permission is enough; with neither, no request is made and
     * nothing is logged or reported.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Location updates requested");
            // A null Looper delivers callbacks on the calling thread's looper, which here is the
            // main thread because onStartCommand runs there.
            fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
        }
    }

    private void stopLocationUpdates() {
        Log.d(TAG, "Location updates stopped");
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * LocationRequest intervals are in milliseconds. The values are read from remote config on
     * every call, so a later start command picks up newer config values.
     */
    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(firebaseRemoteConfig.getLong("android_location_interval"));
        locationRequest.setFastestInterval(firebaseRemoteConfig.getLong("android_location_fastest_interval"));
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return locationRequest;
    }

    /**
     * Builds the callback that checks each fix against the cached reference location and triggers
     * the geofence reset.
     */
    private LocationCallback getLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.d(TAG, "LocationCallback.onLocationResult");

                // Guards against a null result before getLastLocation is read.
                if (locationResult == null) {
                    return;
                }

                // if distance between new location and cached location is > distance threshold, refresh geofences
                GeocodeJson cachedLocation = SharedPrefManager.getGeofenceLookupLocation();
                GeocodeJson locationData = new GeocodeJson(
                        locationResult.getLastLocation().getLatitude(),
                        locationResult.getLastLocation().getLongitude(),
                        locationResult.getLastLocation().getProvider());

                // When debugging is on, every fix is logged and recorded as a "check_dist" event;
                // a missing cached location shows as -1 for both coordinates.
                if (Util.isGeofenceDebuggingEnabled()) {
                    String debug = "CHECK_DIST - cachedGeo: " + (cachedLocation == null ? -1 : cachedLocation.lat) + ", " +
                            (cachedLocation == null ? -1 : cachedLocation.lng) + ", newGeo: " + locationResult.getLastLocation().getLatitude() +
                            ", " + locationResult.getLastLocation().getLongitude() + ", distance: " +
                            Util.distanceBetweenLocations(cachedLocation, locationData) + ", " +
                            Util.getBatteryLevelDebugText(getApplicationContext()) + ", " +
                            Util.getAppStandbyBucketDebugText(getApplicationContext());
                    Log.d(TAG, debug);
                    RequestDispatcher.recordGeofenceEvent(Applic.getContext(), debug,
                            "check_dist", 0, Calendar.getInstance().getTime(),
                            Calendar.getInstance().getTime());
                }

                // The cache only moves when this threshold is passed, so distance is measured from
                // the last reset point, not from the previous fix. With a threshold of 500, fixes
                // at 300 and then 620 from that point trigger a reset only on the second fix.
                if (Util.distanceBetweenLocations(cachedLocation, locationData) >
                        firebaseRemoteConfig.getLong("android_location_distance_threshold")) {
                    Util.resetGeofences();
                    // Stores the new reference point right after the reset, so the following fixes
                    // measure from here.
                    SharedPrefManager.setGeofenceLookupLocation(new GeocodeJson(
                            locationResult.getLastLocation().getLatitude(),
                            locationResult.getLastLocation().getLongitude(),
                            locationResult.getLastLocation().getProvider()
                    ));

                    // A "get_fences" event is recorded only on fixes that caused a reset, in
                    // addition to the "check_dist" event above.
                    if (Util.isGeofenceDebuggingEnabled()) {
                        String debug = "GET_FENCES - cachedGeo: " + (cachedLocation == null ? -1 : cachedLocation.lat) + ", " +
                                (cachedLocation == null ? -1 : cachedLocation.lng) + ", newGeo: " + locationResult.getLastLocation().getLatitude() +
                                ", " + locationResult.getLastLocation().getLongitude() + ", distance: " +
                                Util.distanceBetweenLocations(cachedLocation, locationData) + ", " +
                                Util.getBatteryLevelDebugText(getApplicationContext()) + ", " +
                                Util.getAppStandbyBucketDebugText(getApplicationContext());
                        Log.d(TAG, debug);
                        RequestDispatcher.recordGeofenceEvent(Applic.getContext(), debug,
                                "get_fences", 0, Calendar.getInstance().getTime(),
                                Calendar.getInstance().getTime());
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "Location Update Service created.");

        // Obtained before any start command, because both the location request and the callback
        // read their thresholds from it.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Location Update Service started.");

        // Building these only once means a repeated start re-registers the same callback, which
        // replaces its earlier request instead of adding a second one.
        if (locationCallback == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = getLocationCallback();
        }
        startLocationUpdates();

        // After the process is killed, START_STICKY lets the system recreate the service and call
        // onStartCommand again, possibly with a null intent; the intent is not read.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopLocationUpdates();
        return true;
    }

    @Override
    public void onDestroy() {
        // Without a start command, both the client and the callback are still null, so removal is
        // skipped.
        if (locationCallback != null) {
            stopLocationUpdates();
        }
        super.onDestroy();
    }
}
