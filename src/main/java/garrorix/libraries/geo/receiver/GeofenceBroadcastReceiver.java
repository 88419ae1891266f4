/*
 * Turns geofencing broadcasts from Google Play services into geofence events sent through
 * RequestDispatcher. onReceive keeps the context and hands the intent to onHandleIntent, which
 * decodes a GeofencingEvent and calls one notify method per triggering geofence for enter, dwell
 * and exit, or takes the error path. An enter stores the fence id and time in static fields, and a
 * later exit for the same id reads them back to start its reported window. Fences with the id
 * SUPERFENCE are never reported, and other ids are parsed as integers before sending.
 */
package garrorix.libraries.geo.receiver;

import garrorix.libraries.base.data.json.GeocodeJson;
import garrorix.libraries.base.data.json.GeofenceJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.geo.GeoUtil;
import garrorix.libraries.network_bridge.request.RequestDispatcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Calendar;
import java.util.Date;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    /**
     * The strings below are sent as the event type of each recorded event and also name
     * transitions in the log.
     */
    public static final String EVENT_TYPE_ENTER = "enter";
    public static final String EVENT_TYPE_DWELL = "dwell";
    public static final String EVENT_TYPE_EXIT = "exit";
    public static final String EVENT_TYPE_ERROR = "error";

    protected final String TAG = GeofenceBroadcastReceiver.class.getSimpleName();

    private static final int JOB_ID = 19;
    /**
     * Set on each onReceive before any handler runs; the notify and debug methods all use it for
     * cache, prefs and dispatcher calls.
     */
    private Context mContext;

    /** Info on last geofence enter event; the enter time is used as start date of exit events */
    private static Date mLastEnterTime;
    /**
     * Static, so this pair survives from one receiver instance to the next within the process;
     * only an enter of a non-SUPERFENCE fence writes them.
     */
    private static String mLastLocationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        mContext = context;
        if (intent != null) {
            onHandleIntent(intent);
        }
    }

    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition or fences, so only its error code is used,
        // and it is recorded only with geofence debugging enabled.
        if (geofencingEvent.hasError()) {
            Log.w(TAG, "Received a geofence event with an error!");
            if (GeoUtil.isGeofenceDebuggingEnabled()) {
                notifyOnGeofenceError(geofencingEvent.getErrorCode());
            }
        } else {
            Log.d(TAG, "Received a geofence event: " + getNameForTransition(geofencingEvent.getGeofenceTransition()));
            logTriggeringLocation(geofencingEvent.getTriggeringLocation());
            switch (geofencingEvent.getGeofenceTransition()) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    Log.d(TAG, "Received a geofence ENTER event");
                    // One event can name several fences, and each one is handled separately.
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceEntered(geofence.getRequestId());
                    }
                    break;
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    Log.d(TAG, "Received a geofence DWELL event");
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceDwelled(geofence.getRequestId());
                    }
                    break;
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    Log.d(TAG, "Received a geofence EXIT event");
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceExited(geofence.getRequestId());
                    }
                    break;
                default:
                    // Any other transition value was logged above as OTHER and is otherwise
                    // dropped.
                    break;
            }
        }
    }

    private void notifyOnGeofenceError(int errorCode) {
        Log.d(TAG, "GEOFENCE ERROR - errorCode: " + errorCode);
        if (GeoUtil.isGeofenceDebuggingEnabled()) {
            Calendar currentTime = Calendar.getInstance();
            // The current time in milliseconds becomes the text field, the error code takes the
            // place of the location id, and start and end are both now.
            recordGeofenceEvent(currentTime.getTimeInMillis(), EVENT_TYPE_ERROR,
                    Integer.toString(errorCode), currentTime.getTime(), currentTime.getTime());
        }
    }

    private void notifyOnGeofenceEntered(String locationId) {
        Log.d(TAG, "ENTER - geofenceId: " + locationId);
        // Remember when the device entered this geofence so the exit can report the interval.
        if (!"SUPERFENCE".equals(locationId)) {
            mLastLocationId = locationId;
            mLastEnterTime = Calendar.getInstance().getTime();
        }
        if (GeoUtil.isGeofenceDebuggingEnabled()) {
            if (!"SUPERFENCE".equals(locationId)) {
                Calendar currentTime = Calendar.getInstance();
                GeocodeJson cachedLocation = SharedPrefManager.INSTANCE.getGeocode();
                String debugText = logEnterDebugInfo(locationId, cachedLocation);
                // Unlike the other events, the debug text itself goes in the text field with the
                // type debug_enter; parseInt throws NumberFormatException if the id is not a
                // decimal integer.
                RequestDispatcher.recordGeofenceEvent(mContext, debugText, "debug_enter", Integer.parseInt(locationId), currentTime.getTime(), currentTime.getTime());
            }
        }
    }

    private void notifyOnGeofenceDwelled(String locationId)  {
        Log.d(TAG, "DWELL - geofenceId: " + locationId);
        // Looked up before the SUPERFENCE check; the cached fence supplies the dwell time that
        // sizes the reported window.
        GeofenceJson geofenceJson = GeofenceJson.findInCache(mContext, locationId);
        if (!"SUPERFENCE".equals(locationId)) {
            Calendar currentTime = Calendar.getInstance();
            Calendar queryStartTime = (Calendar) currentTime.clone();
            if (geofenceJson != null) {
                // The window reaches back by the fence's dwell time in minutes: with dwelltime 15,
                // start is 15 minutes before the end, which is now.
                queryStartTime.add(Calendar.MINUTE, (geofenceJson.dwelltime * -1));
            } else {
                // Without a cached fence the window defaults to ten minutes.
                queryStartTime.add(Calendar.MINUTE, -10);
            }
            Log.d(TAG, "DWELL - recordEvent: " + locationId);
            recordGeofenceEvent(currentTime.getTimeInMillis(), EVENT_TYPE_DWELL, locationId, queryStartTime.getTime(), currentTime.getTime());
        }
    }

    private void notifyOnGeofenceExited(String locationId) {
        Log.d(TAG, "EXIT - geofenceId: " + locationId);
        if (!"SUPERFENCE".equals(locationId)) {
            Date currentTime = Calendar.getInstance().getTime();
            // Example: entering fence 42 and leaving it 20 minutes later reports a 20-minute
            // window; leaving fence 43 after last entering fence 42 reports a start equal to the
            // end.
            Log.d(TAG, "EXIT - recordEvent: " + locationId);
            // With no recorded enter time for this fence, the exit window starts and ends at the
            // same instant.
            recordGeofenceEvent(currentTime.getTime(), EVENT_TYPE_EXIT, locationId,
                    mLastEnterTime != null && locationId.equals(mLastLocationId) ? mLastEnterTime : currentTime, currentTime);
        }
    }

    private void recordGeofenceEvent(long timeMillis, String eventType, String locationId, Date startDate, Date endDate) {
        // Shared by the error, dwell and exit paths: the timestamp becomes the text field and the
        // id is parsed as an integer, so a non-numeric id throws NumberFormatException here.
        RequestDispatcher.recordGeofenceEvent(
                mContext, String.valueOf(timeMillis), eventType, Integer.parseInt(locationId), startDate, endDate);
    }

    private void logTriggeringLocation(Location triggeringLocation) {
        // Log the location that triggered the geofence
        @SuppressLint("DefaultLocale") String debugText = String.format("TRIGGERING_LOCATION - geocode: %s, %s, accuracy: %s, provider: %s",
                triggeringLocation.getLatitude(),
                triggeringLocation.getLongitude(),
                triggeringLocation.getAccuracy(),
                triggeringLocation.getProvider());
        // Appends the fix's elapsed-realtime stamp, measured since boot rather than as wall-clock
        // time.
        debugText += String.format(", elapsedRealtimeNanos" + triggeringLocation.getElapsedRealtimeNanos());
        Log.d(TAG, debugText);
    }

    private String logEnterDebugInfo(String locationId, GeocodeJson cachedLocation) {
        // The geocode read here is the one GeofenceLookupService stores on each reset fix; when
        // none is cached, a default GeocodeJson is printed instead so the text still builds.
        if (cachedLocation == null) {
            // Fall back to an empty geocode
            cachedLocation = new GeocodeJson();
        }

        String debugText = "DEBUG_ENTER - locationId: " + locationId + ", cachedLocation: " + cachedLocation.lat + ", " + cachedLocation.lng;

        // Battery level and app standby bucket texts come from GeoUtil and follow the cached
        // coordinates.
        debugText += ", " + GeoUtil.getBatteryLevelDebugText(mContext);

        debugText += ", " + GeoUtil.getAppStandbyBucketDebugText(mContext);

        Log.d(TAG, debugText);

        return debugText;
    }

    /**
     * Maps the Play services transition constants to the event type strings for logging; any other
     * value gives OTHER.
     */
    private String getNameForTransition(int transition) {
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return EVENT_TYPE_ENTER;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return EVENT_TYPE_EXIT;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return EVENT_TYPE_DWELL;
            default:
                return "OTHER";
        }
    }
}
