package com.bradanix.GarroRix.geofence;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.GeofenceJson;
import com.bradanix.GarroRix.data.model.json.GeofencesJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.nlopez.smartlocation.SmartLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Looks up nearby geofences from the server and hands them to
 * GeofenceManagementService to be set on the device.
 */
public class GeofenceLookupService extends JobIntentService {
    /**
     * JobIntentService requires this id to stay mapped to this class only.
     * GeofenceManagementService uses 4000.
     */
    private static final int JOB_ID = 1;
    private static final String TAG = "GeofenceLookupService";
    public static final String ACTION_RESET = "com.bradanix.GarroRix.data.service.notification.action.RESET_GEOFENCES";
    /**
     * Set just before nearGeo is requested and cleared on the first NEAR_GEO result. A result
     * arriving while it is false is ignored, and the flag belongs to this service instance.
     */
    private boolean nearGeoCalled = false;
    /**
     * Keeps onHandleWork waiting until the reset started by it has finished, at most two minutes,
     * so a fix or reply that never comes cannot hold the job forever.
     */
    private volatile CountDownLatch resetDone;
    /**
     * Listen for Volley finishing. A local broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle msg = intent.getExtras();
            if (msg != null) {
                onReceivedBundle(msg);
            }
        }
    };

    public GeofenceLookupService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");
        // Volley results arrive as local broadcasts on this action. The receiver is registered
        // against the application context.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                new IntentFilter(
                        "com.bradanix.GarroRix.data.service.notification.VOLLEY"
                ));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "handleWork");
        // only process the reset intent here
        if (intent != null) {
            final String action = intent.getAction();
            if (GeofenceLookupService.ACTION_RESET.equals(action)) {
                resetDone = new CountDownLatch(1);
                startResetGeofences();
                try {
                    resetDone.await(2, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Convenience method to enqueue work in job service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, new ComponentName(context, GeofenceLookupService.class), JOB_ID, work);
    }

    /**
     * Router to process incoming local broadcast notifications.
     * @param bundle
     */
    protected void onReceivedBundle(Bundle bundle) {
        Serializable requestCode = bundle.getSerializable("requestCode");

        // Only NEAR_GEO results are routed. Other request codes on the same broadcast are dropped.
        if (requestCode == RequestDispatcher.RequestCode.NEAR_GEO) {
            onNearGeoComplete(bundle);
        }
    }

    /**
     * acommodate nearGeo result
     */
    protected void onNearGeoComplete(Bundle bundle) {

        Log.d(TAG, "onNearGeoComplete entered");
        // Starts empty, so a failed request still forwards an empty list.
        // GeofenceManagementService ignores an empty list, so registered fences and the cache stay
        // as they are.
        ArrayList<GeofenceJson> geofencesFromServer = new ArrayList<>();

        if (nearGeoCalled) {
            nearGeoCalled = false;

            Log.d(TAG, "onNearGeoComplete processing");

            if ((VolleyIntentService.ResultCode) bundle.getSerializable("resultCode") == VolleyIntentService.ResultCode.SUCCESS) {

                Response response = bundle.getParcelable("result");
                // On SUCCESS, the result is expected to be a GeofencesJson. Any other type throws
                // ClassCastException.
                GeofencesJson geoResult = (GeofencesJson) response.getResult();
                geofencesFromServer = geoResult.geofences;
            }

            setGeofencesOnDevice(geofencesFromServer);
            finishReset();

        }

    }

    /**
     * Submit the geofence data from the API response to the GeofenceManagementService
     *
     * @param geofences The geofence data to set and enable on the device.
     */
    private void setGeofencesOnDevice(ArrayList<GeofenceJson> geofences) {
        Intent intent = new Intent(this, GeofenceManagementService.class);

        // Setting the component makes the intent explicit.
        ComponentName cName = new ComponentName(this, GeofenceManagementService.class);
        intent.setComponent(cName);

        // GeofenceManagementService acts only on this action. The extra key must match the one it
        // reads.
        intent.setAction(GeofenceManagementService.ACTION_SET_GEOFENCES);
        intent.putParcelableArrayListExtra("geofencesFromServer", geofences);
        GeofenceManagementService.enqueueWork(this, intent);
    }

    /**
     * Releases onHandleWork once the reset has finished.
     */
    private void finishReset() {
        CountDownLatch latch = resetDone;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Convenience method: encapsulates geofence reset functionality.
     */
    protected void startResetGeofences() {
        Log.d(TAG, "handleWork - startResetGeofences");

        // Request a single location fix.
        long radiusLimit = FirebaseRemoteConfig.getInstance()
                .getLong("android_location_geofence_request_limit");

        // Requests a single location fix. On a null fix nothing is requested and nearGeoCalled
        // stays false.
        SmartLocation.with(this).location().oneFix().start(loc-> {
            if (loc != null) {
                Log.d(TAG,
                        "resetGeofences" +
                                " with location: " +
                                loc.getLatitude() +
                                ", " +
                                loc.getLongitude() +
                                " locationProvider: " +
                                loc.getProvider() +
                                " locationAccuracy: " +
                                loc.getAccuracy()
                );

                // Save location to cache so we can check for it next time
                GeocodeJson geo = new GeocodeJson(
                        (float) loc.getLatitude(),
                        (float) loc.getLongitude(),
                        loc.getProvider());
                // GeofenceBroadcastReceiver reads this cached geocode for debug_enter messages.
                SharedPrefManager.setGeocode(geo);

                Log.d(TAG, "nearGeo called");
                // Set before the request so that the completion broadcast is accepted.
                nearGeoCalled = true;
                // Get list of geofence ids from server
                RequestDispatcher.nearGeo(
                        Applic.getContext(),
                       (int) radiusLimit
                );
            } else {
                finishReset();
            }
        });
    }
}
