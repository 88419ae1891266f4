/*
 * Installs the geofences the server returned as device geofences through the Play services
 * GeofencingClient. GeofenceLookupService enqueues an intent carrying the list as JSON;
 * onHandleWork parses it, drops entries that cannot be fenced, stores the full list, removes the
 * fences registered through this service's PendingIntent and, once that removal succeeds, adds the
 * new set. Transitions of the fences added here are delivered to GeofenceBroadcastReceiver, which
 * reads back the location ids set here as request ids. Removal and addition finish asynchronously,
 * after onHandleWork has returned.
 */
package garrorix.libraries.geo.service;

import garrorix.libraries.analytics.EventManager;
import garrorix.libraries.analytics.events.GeofencesResetEvent;
import garrorix.libraries.base.data.json.GeofenceJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.GsonCustom;
import garrorix.libraries.base.util.StorageManager;
import garrorix.libraries.geo.receiver.GeofenceBroadcastReceiver;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GeofenceManagementService extends JobIntentService {
    private static final String TAG = GeofenceManagementService.class.getSimpleName();

    public static final String ACTION_SET_GEOFENCES = "com.bradanix.GarroRix.data.service.notification.action.START_NOTIFICATION";
    public static final int GEOFENCE_MANAGEMENT_JOB_ID = 4000;

    /**
     * Created in onCreate, so it exists before any work runs.
     */
    private GeofencingClient geofencingClient;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GeofenceManagementService.class, GEOFENCE_MANAGEMENT_JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geofencingClient = LocationServices.getGeofencingClient(this);
        Log.d(TAG, "geofencingClient loaded");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final String action = intent.getAction();
        if (ACTION_SET_GEOFENCES.equals(action)) {
            Log.d(TAG, "ACTION_SET_GEOFENCES handled");
            try {
                String geofencesJson = intent.getStringExtra("geofencesFromServer");
                // The TypeToken keeps the element type, which a plain class literal would lose to
                // generic erasure, so Gson builds GeofenceJson objects.
                Type geofencesCollection = new TypeToken<ArrayList<GeofenceJson>>(){}.getType();
                ArrayList<GeofenceJson> geofencesFromServer = GsonCustom.get().fromJson(geofencesJson, geofencesCollection);
                onSetGeofencesAction(geofencesFromServer);
            } catch (Exception e)  {
                Log.e(TAG, "error trying to handle geofences", e);
            }
        }
    }

    private void onSetGeofencesAction(ArrayList<GeofenceJson> geofencesFromServer) {
        final ArrayList<Geofence> geofenceList = convertToDeviceGeofences(geofencesFromServer);
        // An empty result, such as after a failed lookup or when every entry is skipped, changes
        // nothing: no save, no removal, no event.
        if (geofenceList != null && geofenceList.size() > 0) {
            // Saves the whole server list, including superfences and entries without a center that
            // are not turned into device fences.
            StorageManager.saveGeofences(this, geofencesFromServer);
            // need to remove previous geofences and then add the new ones in the success callback
            removeGeofences(geofenceList);
            // Publish an event upon new geofences being set on the device
            GeofencesResetEvent geofencesResetEvent = new GeofencesResetEvent(geofenceList.size());
            // Published as soon as removal is requested, before either the removal or the add has
            // finished, with the count of fences built.
            EventManager.getInstance(Applic.getContext()).publishEvent(geofencesResetEvent);
        }
    }

    private void removeGeofences(final List<Geofence> localGeofences) {
        // Removing by PendingIntent clears every fence registered with the same PendingIntent,
        // which getGeofencePendingIntent rebuilds identically each time.
        geofencingClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(aVoid -> {
                    Log.d(TAG, "removeGeofences onSuccess");
                    // Adding only after removal succeeds keeps the old and new sets from being
                    // registered together; if removal fails, nothing new is added and only the
                    // error is logged.
                    addGeofencesToDevice(localGeofences);
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "removeGeofences onFailure");
                    Log.e(TAG, e.toString());
                });
    }

    private ArrayList<Geofence> convertToDeviceGeofences(final ArrayList<GeofenceJson> geofencesFromServer) {
        final ArrayList<Geofence> localGeofences = new ArrayList<>();
        final long notifResponsiveness = FirebaseRemoteConfig.getInstance().getLong("android_location_geofence_notif_responsiveness");

        for (final GeofenceJson geofenceJson : geofencesFromServer) {
            // Superfences and entries without a center are skipped, so every fence built below has
            // a location id as its request id.
            if (geofenceJson.isSuperfence() || geofenceJson.centerGeocode == null) {
                continue;
            }
            // The request id is the location id as text, which the receiver parses back with
            // Integer.parseInt; the loitering delay turns dwelltime minutes into milliseconds, so
            // dwelltime 10 gives 600000 ms inside the fence before a dwell fires.
            final Geofence.Builder builder = new Geofence.Builder()
                    .setRequestId(geofenceJson.isSuperfence() ? "SUPERFENCE" : Integer.toString(geofenceJson.locationId))
                    .setCircularRegion(geofenceJson.centerGeocode.lat, geofenceJson.centerGeocode.lng, geofenceJson.radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_ENTER)
                    .setLoiteringDelay(geofenceJson.dwelltime * 60 * 1000);

            // Responsiveness comes from remote config in milliseconds and is cast to int.
            builder.setNotificationResponsiveness((int) notifResponsiveness);

            final Geofence geofence = builder.build();
            logGeofenceAdded(geofence, geofenceJson.centerGeocode.lat, geofenceJson.centerGeocode.lng, geofenceJson.radius, geofenceJson.dwelltime * 60 * 1000, notifResponsiveness);
            localGeofences.add(geofence);
        }
        return localGeofences;
    }

    public void addGeofencesToDevice(List<Geofence> localGeofences) {
        if (localGeofences == null || localGeofences.isEmpty()) {
            return;
        }

        // Only fine-location permission is checked; without it the add is skipped with nothing
        // logged, after the removal has already run.
        if (ContextCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            geofencingClient.addGeofences(getGeofencingRequest(localGeofences), getGeofencePendingIntent())
                    .addOnSuccessListener(aVoid -> Log.d(TAG, "addGeofences onSuccess"))
                    .addOnFailureListener(e -> {
                        Log.d(TAG, "addGeofences onFailure");
                        Log.e(TAG, e.toString());
                    });
        }
    }

    private GeofencingRequest getGeofencingRequest(List<Geofence> localGeofences) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        /** Note: the InitialTrigger will fire the geofence when the device is inside the geofence */
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL | GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // All fences go into one request, so they share the same initial triggers.
        builder.addGeofences(localGeofences);
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        // Request code 0 and the same explicit intent yield the same PendingIntent on each call,
        // which lets removeGeofences find what addGeofences registered; FLAG_MUTABLE lets the
        // system add the geofencing extras that GeofencingEvent.fromIntent reads.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * dwellTime arrives here already in milliseconds.
     */
    private void logGeofenceAdded(Geofence geofence, double latitude, double longitude, int radius, int dwellTime, long notificationResponsiveness) {
        String debugText = "GEOFENCE ADDED - RequestId: " + geofence.getRequestId();
        debugText += ", Lat: " + latitude;
        debugText += ", Lng: " + longitude;
        debugText += ", Radius: " + radius;
        debugText += ", DwellTime: " + dwellTime;
        debugText += ", NotificationResponsiveness: " + notificationResponsiveness;
        Log.d(TAG, debugText);
    }
}
