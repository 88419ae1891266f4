/*
 * Keeps a started service receiving fused location updates and triggers a geofence reset whenever
 * the device has moved further than a remote-configured distance from where the last reset
 * happened. onStartCommand creates the client and callback once and requests updates with
 * intervals from Firebase Remote Config; each update compares the newest fix with the lookup
 * location kept in SharedPrefManager. Only a reset moves that stored location, so distance is
 * measured from the last reset point, not from the previous fix. Updates stop on unbind or
 * destroy.
 */
package garrorix.libraries.geo.service;

import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.geo.GeoUtil;
import garrorix.libraries.network_bridge.request.RequestDispatcher;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

/**
 * Listens for location updates and makes decisions on how and when to update Geofences.
 */
public class LocationUpdateService extends Service {

    private static final String TAG = LocationUpdateService.class.getSimpleName();

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Null until the first onStartCommand; onDestroy uses that to tell whether updates were ever
     * requested.
     */
    private LocationCallback locationCallback;

    /**
     * Fetched in onCreate; its values are read each time they are used, not copied at creation.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private static final long MINUTES_ONE = 60000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopLocationUpdates();
        // Returning true asks for onRebind on a later bind.
        return true;
    }

    @Override
    public void onDestroy() {
        // Guard because fusedLocationClient is only created in onStartCommand, so a service
        // destroyed before any start has none.
        if (locationCallback != null) {
            stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "Location Update Service created.");
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Location Update Service started.");
        // Created once, so repeated starts reuse the same callback instead of adding more.
        if (locationCallback == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            locationCallback = getLocationCallback();
        }
        startLocationUpdates();
        // START_STICKY has the system restart the service after it is killed, calling
        // onStartCommand again with a null intent, which this method never reads.
        return START_STICKY;
    }

    private void startLocationUpdates() {
        // Either fine or coarse permission is enough; with neither, no updates are requested and
        // the service stays idle.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Location updates requested");
            // A null Looper delivers callbacks on the calling thread's looper, which here is the
            // main thread.
            fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
        }
    }

    private void stopLocationUpdates() {
        Log.d(TAG, "Location updates stopped");
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    protected LocationRequest createLocationRequest() {
        /*
          Set the parameters for the location interval from remote config.
         */
        LocationRequest request = LocationRequest.create();
        // Both intervals are in milliseconds; the fastest interval caps how often results arrive
        // when other apps ask for location more often.
        request.setInterval(firebaseRemoteConfig.getLong("android_location_interval"));
        request.setFastestInterval(firebaseRemoteConfig.getLong("android_location_fastest_interval"));
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        return request;
    }

    private LocationCallback getLocationCallback() {
        return new LocationCallback() {

            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.d(TAG, "LocationCallback.onLocationResult");

                if (locationResult == null) {
                    return;
                }

                // The reference point from the last reset; it may be absent, in which case the
                // debug text prints -1 for its coordinates.
                GeocodeJson cachedLocation = SharedPrefManager.INSTANCE.getGeofenceLookupLocation();
                // Only the last location in the batch is used; earlier fixes in the same result
                // are ignored.
                GeocodeJson newLocation = new GeocodeJson(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), locationResult.getLastLocation().getProvider());

                // Debug text recorded to the API as a geofence event
                if (GeoUtil.isGeofenceDebuggingEnabled()) {
                    String debugText = "CHECK_DIST - cachedGeo: " + (cachedLocation == null ? -1 : cachedLocation.lat) + ", " + (cachedLocation == null ? -1 : cachedLocation.lng) +
                            ", newGeo: " + locationResult.getLastLocation().getLatitude() + ", " + locationResult.getLastLocation().getLongitude() + ", distance: " + GeoUtil.distanceBetweenLocations(cachedLocation, newLocation) + ", "
                            + GeoUtil.getBatteryLevelDebugText(getApplicationContext()) + ", " + GeoUtil.getAppStandbyBucketDebugText(getApplicationContext());
                    Log.d(TAG, debugText);
                    // Location id 0 marks these debug events as not tied to any fence, and start
                    // and end are both now.
                    RequestDispatcher.recordGeofenceEvent(Applic.getContext(), debugText, "check_dist", 0, Calendar.getInstance().getTime(), Calendar.getInstance().getTime());
                }

                // Example: with a threshold of 500, a fix 620 away from the stored point starts a
                // reset and becomes the new point, while a fix 100 further on is compared with
                // that new point and does not; the units are whatever distanceBetweenLocations
                // returns.
                if (GeoUtil.distanceBetweenLocations(cachedLocation, newLocation) > firebaseRemoteConfig.getLong("android_location_distance_threshold")) {
                    /* Reset the geofences when the distance is outside of the firebase remote config distance threshold */
                    GeoUtil.resetGeofences();

                    // The stored point is replaced only here, after a reset has been started.
                    newLocation = new GeocodeJson(
                            locationResult.getLastLocation().getLatitude(),
                            locationResult.getLastLocation().getLongitude(),
                            locationResult.getLastLocation().getProvider());

                    /* Store this location so that we can compare it to the next location update
                       to determine if it's outside of the firebase remote config distance threshold.
                     */
                    SharedPrefManager.INSTANCE.setGeofenceLookupLocation(newLocation);

                    // Debug text recorded to the API as a geofence event
                    if (GeoUtil.isGeofenceDebuggingEnabled()) {
                        String debugText = "GET_FENCES - cachedGeo: " + (cachedLocation == null ? -1 : cachedLocation.lat) + ", " + (cachedLocation == null ? -1 : cachedLocation.lng) +
                                ", newGeo: " + locationResult.getLastLocation().getLatitude() + ", " + locationResult.getLastLocation().getLongitude() + ", distance: " + GeoUtil.distanceBetweenLocations(cachedLocation, newLocation) + ", "
                                + GeoUtil.getBatteryLevelDebugText(getApplicationContext()) + ", " + GeoUtil.getAppStandbyBucketDebugText(getApplicationContext());
                        Log.d(TAG, debugText);
                        // Records the same fields as the check_dist event, under the type
                        // get_fences.
                        RequestDispatcher.recordGeofenceEvent(Applic.getContext(), debugText, "get_fences", 0, Calendar.getInstance().getTime(), Calendar.getInstance().getTime());
                    }
                }
            }
        };
    }
}
