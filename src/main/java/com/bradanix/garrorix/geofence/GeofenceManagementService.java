package com.bradanix.GarroRix.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.GeofenceJson;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.events.GeofencesResetEvent;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class GeofenceManagementService extends JobIntentService {
    /**
     * onHandleWork matches only this action. GeofenceLookupService sends it through this constant.
     */
    public static final String ACTION_SET_GEOFENCES = "com.bradanix.GarroRix.data.service.notification.action.START_NOTIFICATION";

    /**
     * Must differ from other JobIntentService ids in the app. GeofenceLookupService uses 1.
     */
    public static final int GEOFENCE_MANAGEMENT_JOB_ID = 4000;

    private static final String TAG = "GeofenceManagementService";

    private GeofencingClient geofencingClient;

    public GeofenceManagementService() {
    }

    /**
     * Convenience method to enqueue work in job service.
     */
    public static void enqueueWork(Context context, Intent work) {

        enqueueWork(context, GeofenceManagementService.class, GEOFENCE_MANAGEMENT_JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance. removeGeofences and addGeofencesToDevice both rely on
        // it.
        geofencingClient = LocationServices.getGeofencingClient(this);
        Log.d(TAG, "geofencingClient loaded");
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if (intent != null) {

            final String action = intent.getAction();

            if (ACTION_SET_GEOFENCES.equals(action)) {

                Log.d(TAG, "ACTION_SET_GEOFENCES handled");

                ArrayList<GeofenceJson> geofenceList =
                        intent.getParcelableArrayListExtra("geofencesFromServer");

                // The list is read under "geofencesFromServer", the key GeofenceLookupService
                // writes.
                onSetGeofencesAction(geofenceList);
            }

        }
    }

    /**
     * New geofences intended for this app were sent.
     */
    private void onSetGeofencesAction(ArrayList<GeofenceJson> newGeofencesList) {

        ArrayList<Geofence> deviceGeofences = convertToDeviceGeofences(newGeofencesList);

        // When no fence remains after filtering, the cache and the registered fences are left
        // untouched.
        if (deviceGeofences != null && deviceGeofences.size() > 0) {

            // Persist the new geofences to the cache.
            StorageManager.saveGeofences(this, newGeofencesList);

            // Remove existing geofences and set the new ones on the device.
            removeGeofences(deviceGeofences);

            // The count covers only device geofences, so superfences and fences without a center
            // are excluded.
            GeofencesResetEvent event = new GeofencesResetEvent(
                    deviceGeofences.size());
            EventManager.getInstance(Applic.getContext()).publishEvent(event);
        }
    }

    /**
     * Remove the registered geofences, then add the given ones.
     */
    private void removeGeofences(final List<Geofence> geofencesList) {
        // Removing by the shared PendingIntent clears every fence registered through it. New
        // fences are added only after removal succeeds. If removal fails, the old fences stay,
        // although the cache already holds the new list.
        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(aVoid -> {
                    Log.d(TAG, "removeGeofences onSuccess");
                    addGeofencesToDevice(geofencesList);
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "removeGeofences onFailure");
                    Log.e(TAG, e.toString());
                });
    }

    private ArrayList<Geofence> convertToDeviceGeofences(ArrayList<GeofenceJson> geofences) {
        ArrayList<Geofence> geofencesList = new ArrayList<>();

        // Passed to setNotificationResponsiveness in milliseconds, cast to int.
        long notifResponsiveness = FirebaseRemoteConfig.getInstance()
                .getLong("android_location_geofence_notif_responsiveness");

        // Loop and convert them to device geofences
        for (GeofenceJson geofence : geofences) {

            // Don't add the superfence
            if (!geofence.isSuperfence() && geofence.centerGeocode != null) {

                // Superfences are filtered out above, so the request id is always the locationId.
                // The loitering delay converts dwelltime minutes to milliseconds, so 5 becomes
                // 300000.
                Geofence deviceGeofence = new Geofence.Builder()
                        // Set the request ID of the geofence. This is a locationId for most fences.
                        .setRequestId(geofence.isSuperfence() ? "SUPERFENCE" : Integer.toString(geofence.locationId))

                        // Set the circular region of this geofence.
                        .setCircularRegion(
                                geofence.centerGeocode.lat,
                                geofence.centerGeocode.lng,
                                geofence.radius
                        )

                        // Set the expiration duration of the geofence.
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)

                        // Set the transition types of interest.
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                                Geofence.GEOFENCE_TRANSITION_EXIT |
                                Geofence.GEOFENCE_TRANSITION_DWELL)

                        // Loitering delay in milliseconds.
                        // A geofence must be set with DWELL to use this
                        .setLoiteringDelay(geofence.dwelltime * 60 * 1000)
                        // Notification responsiveness.
                        .setNotificationResponsiveness((int) notifResponsiveness)

                        // Create the geofence.
                        .build();

                logGeofenceAdded(deviceGeofence,
                        geofence.centerGeocode.lat,
                        geofence.centerGeocode.lng,
                        geofence.radius,
                        geofence.dwelltime * 60 * 1000,
                        notifResponsiveness
                );

                geofencesList.add(deviceGeofence);
            }

        }

        return geofencesList;

    }


    /**
     * Build the geofencing request and add the geofences to the device.
     */
    public void addGeofencesToDevice(List<Geofence> geofences) {
        // Adding is skipped when the list is empty or fine location permission is missing. By then
        // the old fences have already been removed.
        if (geofences != null && !geofences.isEmpty() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            geofencingClient.addGeofences(getGeofencingRequest(geofences), getGeofencePendingIntent())
                    .addOnSuccessListener(aVoid -> Log.d(TAG, "addGeofences onSuccess"))
                    .addOnFailureListener(e -> {
                        Log.d(TAG, "addGeofences onFailure");
                        Log.e(TAG, e.toString());
                    });
        }
    }

    /**
     * Returns a GeofencingRequest ready to be used with GeofencingClient.addGeofences
     *
     * @param geofences The geofences to build the request upon.
     */
    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {

        // Both initial triggers fire for fences the device is already inside when they are added.
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // Trigger DWELL and ENTER right away for geofences the device is already inside.
        builder.setInitialTrigger(
                GeofencingRequest.INITIAL_TRIGGER_DWELL
                        | GeofencingRequest.INITIAL_TRIGGER_ENTER
        );

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofences);

        // Return a GeofencingRequest.
        return builder.build();
    }

    /**
     * When we create the geofence we need to attach a pending intent
     * to it so we can determine which geofence has triggered the event.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Changing the target class or request code would make removeGeofences miss the fences
        // added earlier.
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when
        // calling addgeofences() and removegeofences().
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Debug: log the geofence just added to the internal monitoring service.
     */
    private void logGeofenceAdded(Geofence geofence, double lat, double lng, int radius, int dwellTime, long notifResponse) {
        Log.d(TAG,
                "GEOFENCE ADDED" +
                        " - RequestId: " + geofence.getRequestId() +
                        ", Lat: " + lat +
                        ", Lng: " + lng +
                        ", Radius: " + radius +
                        ", DwellTime: " + dwellTime +
                        ", NotificationResponsiveness: " + notifResponse
        );
    }
}
