/*
 * Schedules location fixes through AlarmManager rather than continuous location updates.
 * registerForLocationUpdates sets one wake-up alarm whose broadcast PendingIntent targets
 * AlarmBroadcastReceiver. When the alarm fires, the receiver asks the LocationManager singleton
 * for a fix and, if alarmsOverLocationUpdate is set, unregisters and registers again to schedule
 * the next alarm. Whether that PendingIntent exists is the registration state read by
 * isRegisteredForLocationUpdates, registerForLocationUpdates and unregisterForLocationUpdates, so
 * all of them rely on getLocationRequestPendingIntent building an identical intent and request
 * code each time.
 */
package com.nortafen.m2m.internal.geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;

/**
 *
 * The `AlarmLocationUpdateRegHandler` uses `AlarmManager` to schedule location updates.
 *
 * Location updates will be scheduled using the `sleepSeconds` interval (in seconds) from the `GeofenceConfig`.
 * When no user location is known yet, the wake time is set 5 seconds ahead instead.
 *
 * Location dependencies:
 * <ul>
 * <li>AlarmManager
 * </ul>
 *
 */

public class AlarmLocationUpdateRegHandler implements LocationUpdateRegistrationHandler {

    // Constants
    private static final String LOG_TAG = "inmarket." + AlarmLocationUpdateRegHandler.class.getSimpleName();

    /**
     * The action is part of the PendingIntent's identity, so changing it would stop lookups from
     * finding alarms scheduled under the old value.
     */
    public static final String IM_LFP_ACTION = AlarmLocationUpdateRegHandler.class.getCanonicalName() + ".IM_LFP_ACTION";

    /**
     * Holds the application context taken in the constructor, and every PendingIntent lookup and
     * system-service call goes through it.
     */
    private Context context;

    /**
     * Supplies the stored interval and last user location used to pick the wake time.
     */
    private LocationManager locationManager;

    /**
     * A broadcast receiver that receives incoming messages for Alarm location requests, which were scheduled using `AlarmLocationUpdateRegHandler`
     */

    public static class AlarmBroadcastReceiver extends BroadcastReceiver {

        private static final String LOG_TAG = "inmarket." + AlarmBroadcastReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(LOG_TAG, "onReceive() - received intent = " + intent);

            // The active handler may be a different implementation when the alarm fires, which is
            // why the class check below guards the cast.
            LocationUpdateRegistrationHandler locUpRegHandler = LocationManager.singleton(context).locUpRegHandler;
            // Check if the location manager is using alarms;

            GeofenceConfig config = GeofenceConfig.load(context);
            // The config is loaded and refreshed on every alarm, so the accuracy settings and the
            // re-register flag are read fresh each time.
            config.refresh();

            // isAssignableFrom also accepts subclasses, and if another handler type is active the
            // alarm is ignored and no further alarm is scheduled.
            if (AlarmLocationUpdateRegHandler.class.isAssignableFrom(locUpRegHandler.getClass())) {
                Log.v(LOG_TAG, "onReceive() - fetching an initial fix");
                ((AlarmLocationUpdateRegHandler)locUpRegHandler).doLocationUpdate(config);

                // Re-register for location updates
                if(config.alarmsOverLocationUpdate) {
                    // Without FLAG_ONE_SHOT the PendingIntent survives the fired alarm, so it must
                    // be cancelled first or registerForLocationUpdates would find it and return
                    // without scheduling.
                    locUpRegHandler.unregisterForLocationUpdates();
                    locUpRegHandler.registerForLocationUpdates();
                }

            }
        }
    }

    public AlarmLocationUpdateRegHandler(Context context, LocationManager locationManager) {
        this.context = context.getApplicationContext();
        this.locationManager = locationManager;
    }

    /**
     * Whether a location alarm is currently scheduled
     */
    @Override
    public boolean isRegisteredForLocationUpdates() {
        PendingIntent pendingIntent = this.getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        Log.GEO.v(LOG_TAG, "isRegisteredForLocationUpdates() - pendingIntent = " + pendingIntent);
        return (pendingIntent != null);
    }

    /**
     * Register for location updates
     */
    @Override
    public void registerForLocationUpdates() {
        // FLAG_NO_CREATE returns null instead of creating. A non-null result means an intent is
        // still live, even one whose alarm has already fired.
        PendingIntent pendingIntent = this.getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            Log.v(LOG_TAG, "registerForLocationUpdates() - loop is already scheduled");
            return;
        }

        GeofenceConfig config = GeofenceConfig.load(context);
        config.refresh();

        // The interval is stored before the wake time is computed, because that computation reads
        // it back through getCurrentInterval.
        locationManager.setCurrentInterval(context, config.sleepSeconds);
        Log.GEO.d(LOG_TAG, "registerForLocationUpdates() - geofence_normal_sleep: " + this.locationManager.getCurrentInterval(context));

        PendingIntent lfpPendingIntent = this.getLocationRequestPendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);

        // The wake time is now plus 5000 ms when there is no last user location, otherwise the
        // interval times 1000. For example, sleepSeconds 300 gives now plus 300000 ms.
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Pick which time to set
        long wakeTime = System.currentTimeMillis() + (locationManager.persistentState.getLastUserLocation() == null
                                                        ? 5000L
                                                        : locationManager.getCurrentInterval(context) * 1000);

        Log.v(LOG_TAG, "registerForLocationUpdates() - currentInterval is " + locationManager.getCurrentInterval(context)
                + ", currentTime is " + new Date() + ", wakeTime is " + new Date(wakeTime));
        // From KitKat, set may be deferred, so setExact is used. From M, setExactAndAllowWhileIdle
        // also fires during Doze. RTC_WAKEUP uses wall-clock time and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeTime, lfpPendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, wakeTime, lfpPendingIntent);
            }
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, wakeTime, lfpPendingIntent);
        }

    }

    /**
     * Cancel the scheduled location alarm, if any
     */
    @Override
    public void unregisterForLocationUpdates() {
        PendingIntent pendingIntent = this.getLocationRequestPendingIntent(context, PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent == null) {
            Log.v(LOG_TAG, "unregisterForLocationUpdates() -already unregistered for location updates");
            return;
        }

        Log.GEO.v(LOG_TAG, "unregisterForLocationUpdates() -canceling pending intent " + pendingIntent);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Both the alarm and the PendingIntent are cancelled, so later FLAG_NO_CREATE lookups
        // return null, isRegisteredForLocationUpdates reports false, and
        // registerForLocationUpdates can schedule again.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Cancel the scheduled location alarm, and then invoke `onCancelled` if given
     */
    @Override
    public void unregisterForLocationUpdates(final Runnable onCancelled) {
        unregisterForLocationUpdates();

        // The callback runs synchronously on the caller's thread, and also when nothing was
        // scheduled.
        if(onCancelled != null) {
            onCancelled.run();
        }
    }

    /**
     * Gets the broadcast pending intent used for the location alarm
     */
    private PendingIntent getLocationRequestPendingIntent(Context context, int pendingIntentFlags) {
        Intent intent = new Intent(IM_LFP_ACTION);
        intent.setPackage(context.getPackageName());
        intent.setClass(context, AlarmBroadcastReceiver.class);
        // The fixed request code, together with the action, package and component, lets every call
        // match the same PendingIntent, while the flags decide between a lookup only and
        // create-or-update.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), AlarmBroadcastReceiver.class.hashCode(), intent, pendingIntentFlags);

        Log.GEO.v(LOG_TAG, "getLocationRequestPendingIntent() - Getting pending intent " + IM_LFP_ACTION + " for sleep interval "
                                + locationManager.getCurrentInterval(context));
        return pendingIntent;
    }

    /**
     * Requests one fix bounded by the config's timeout and accuracy. The result arrives
     * asynchronously, is wrapped in a UserLocation and is handed to the singleton's
     * locationUpdatedHandler.
     */
    private void doLocationUpdate(GeofenceConfig config) {

        final LocationManager lm = LocationManager.singleton(context);
        lm.sendDeviceLogEntry("AlarmBroadcastReceiver at " + new Date());
        lm.getLocationUpdate(context.getApplicationContext(),
                config.desiredAccuracyTimeout,
                config.desiredAccuracy,
                new LocationManager.LocationCallback() {
                    @Override
                    public void onLocation(Location location) {
                        Log.v(LOG_TAG, "doLocationUpdate() - AlarmBroadcastReceiver has location " + location);

                        // Got an update, pass it to the location manager
                        lm.locationUpdatedHandler.onLocationChange(new UserLocation(location));
                    }
                });
    }
}
