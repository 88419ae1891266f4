/*
 * Runs a geofence reset as a queued background job: get one location fix, ask the server for
 * nearby geofences, and hand them to GeofenceManagementService to install. onHandleWork starts the
 * fix through SmartLocation and then blocks on a latch, because the fix and the server reply both
 * arrive later in callbacks. The reply comes back as a local broadcast that mReceiver, registered
 * for the service's lifetime, forwards to onNearGeoComplete. The reply, a null fix or a two-minute
 * timeout releases the job.
 */
package garrorix.libraries.geo.service;

import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.GeofenceJson;
import garrorix.libraries.base.data.json.GeofencesJson;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.GsonCustom;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.network_bridge.service.VolleyIntentService;

import android.annotation.SuppressLint;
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeofenceLookupService extends JobIntentService {
    public final static String ACTION_RESET = "com.bradanix.GarroRix.data.service.notification.action.RESET_GEOFENCES";

    private final static String TAG = GeofenceLookupService.class.getSimpleName();
    /**
     * Set just before the nearGeo request and cleared by the first matching reply, so replies this
     * service did not ask for, and repeats, are ignored.
     */
    private boolean nearGeoCalled = false;
    /**
     * Keeps onHandleWork waiting until the reset started by it has finished, at most two minutes,
     * so a fix or reply that never comes cannot hold the job forever.
     */
    private volatile CountDownLatch resetDone;

    private static final int JOB_ID = 1;

    /**
     * Receives every broadcast on the VOLLEY action; onReceivedBundle then filters by request
     * code.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                onReceivedBundle(bundle);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");

        // Registered in onCreate and removed in onDestroy, so replies are only seen while this
        // service instance exists, which the latch wait in onHandleWork keeps true for up to two
        // minutes.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "handleWork");
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action is ignored.
            if (ACTION_RESET.equals(action)) {
                // A fresh latch per reset, set before the fix is requested, so finishReset from
                // the callbacks counts down this one.
                resetDone = new CountDownLatch(1);
                startResetGeofences();
                try {
                    // Returns when finishReset counts down or after two minutes, whichever comes
                    // first; the result is not checked, so a timeout ends the job the same way.
                    resetDone.await(2, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void enqueueWork(Context context, Intent work) {
        // Every call uses the same JOB_ID for this service.
        enqueueWork(context, new ComponentName(context, GeofenceLookupService.class), JOB_ID, work);
    }

    protected void onReceivedBundle(Bundle bundle) {
        Object requestCode = bundle.getSerializable("requestCode");
        // Reference comparison against the NEAR_GEO constant; other request codes are dropped.
        if (requestCode == RequestCode.NEAR_GEO) {
            onNearGeoComplete(bundle);
        }
    }

    protected void onNearGeoComplete(Bundle bundle) {
        Log.d(TAG, "onNearGeoComplete entered");
        ArrayList<GeofenceJson> localGeofences = new ArrayList<>();
        if (nearGeoCalled) {
            nearGeoCalled = false;
            Log.d(TAG, "onNearGeoComplete processing");
            VolleyIntentService.ResultCode resultCode =
                    (VolleyIntentService.ResultCode) bundle.getSerializable("resultCode");
            // Any result other than SUCCESS leaves the list empty, and GeofenceManagementService
            // does nothing with an empty list, so fences already on the device stay.
            if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
                Response response = bundle.getParcelable("result");
                GeofencesJson geofencesJson = (GeofencesJson) response.getResult();
                localGeofences = geofencesJson.geofences;
            }
            // Installation runs in a separate job; finishReset below ends only this lookup, not
            // the installation.
            setGeofencesOnDevice(localGeofences);
            finishReset();
        }
    }

    private void setGeofencesOnDevice(ArrayList<GeofenceJson> geofencesFromServer) {
        Intent intent = new Intent(this, GeofenceManagementService.class);
        intent.setComponent(new ComponentName(this, GeofenceManagementService.class));
        intent.setAction(GeofenceManagementService.ACTION_SET_GEOFENCES);
        intent.putExtra("geofencesFromServer", GsonCustom.get().toJson(geofencesFromServer));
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

    protected void startResetGeofences() {
        Log.d(TAG, "handleWork - startResetGeofences");

        // Read once per reset and passed as the request limit; the long is cast to int for the
        // dispatcher.
        final long geofenceRequestMaxPerLocation = FirebaseRemoteConfig.getInstance().getLong("android_location_geofence_request_limit");

        // The fix arrives asynchronously, so the lookup continues in this callback while
        // onHandleWork waits. A null fix ends the reset without a server request.
        SmartLocation.with(this).location().oneFix().start(location -> {
            if (location != null) {
                @SuppressLint("DefaultLocale") String resetGeoDebugText =
                        String.format("resetGeofences with location: %s, %s locationProvider: %s locationAccuracy: %s",
                                location.getLatitude(),
                                location.getLongitude(),
                                location.getProvider(),
                                location.getAccuracy());
                Log.d(TAG, resetGeoDebugText);

                // Coordinates are stored as floats in the cached geocode that
                // GeofenceBroadcastReceiver prints on debug enter events.
                GeocodeJson geocode = new GeocodeJson((float) location.getLatitude(),
                        (float) location.getLongitude(), location.getProvider());
                SharedPrefManager.INSTANCE.setGeocode(geocode);

                Log.d(TAG, "nearGeo called");
                // Set before the request goes out so a reply arriving at once still passes the
                // check in onNearGeoComplete.
                nearGeoCalled = true;
                RequestDispatcher.nearGeo(Applic.getContext(), (int) geofenceRequestMaxPerLocation);
            } else {
                finishReset();
            }
        });
    }
}
