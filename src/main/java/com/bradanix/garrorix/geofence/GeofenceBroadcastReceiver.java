package com.bradanix.GarroRix.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.GeofenceJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Calendar;
import java.util.Date;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final int JOB_ID = 19;
    protected final String TAG = GeofenceBroadcastReceiver.class.getSimpleName();
    /**
     * Read by notifyOnGeofenceExited as the start of the inside interval. While it is null, an
     * exit is recorded with start equal to end.
     */
    private static String mLastLocationId;
    private static Date mLastEnterTime;
    public static final String EVENT_TYPE_ENTER = "enter";
    public static final String EVENT_TYPE_EXIT = "exit";
    public static final String EVENT_TYPE_DWELL = "dwell";
    public static final String EVENT_TYPE_ERROR = "error";
    private Context mContext;

    /**
     * Receives incoming intents.
     *
     * @param context the application context.
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"onReceive");
        // Kept for the notify methods, which all run synchronously within this onReceive call.
        mContext = context;
        if (intent != null) {
            onHandleIntent(intent);
        }
    }

    /**
     * Handles incoming intents.
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    protected void onHandleIntent(@NonNull Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Errors are uploaded only when geofence debugging is enabled. Otherwise they are only
        // logged.
        if (geofencingEvent.hasError()) {
            Log.w(TAG,"Received a geofence event with an error!");
            // If debugging is enabled then upload the error code to the API endpoint.
            if (Util.isGeofenceDebuggingEnabled()) {
                int errorCode = geofencingEvent.getErrorCode();
                notifyOnGeofenceError(errorCode);
            }
        }
        else {
            Log.d(TAG,"Received a geofence event: " + getNameForTransition(geofencingEvent.getGeofenceTransition()));

            // Logged for every event without an error, before the transition is dispatched.
            logTriggeringLocation(geofencingEvent.getTriggeringLocation());

            // this is a bit verbose but I'd like to include the trigger location
            // and triggering geofence rather than rely on a single event
            switch (geofencingEvent.getGeofenceTransition()) {

                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    Log.d(TAG,"Received a geofence ENTER event");

                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceEntered(geofence.getRequestId());
                    }
                    break;

                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    Log.d(TAG,"Received a geofence EXIT event");

                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceExited(geofence.getRequestId());
                    }
                    break;

                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    Log.d(TAG,"Received a geofence DWELL event");
                    // Dwell on geofence
                    for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                        notifyOnGeofenceDwelled(geofence.getRequestId());
                    }
                    break;
            }
        }
    }


    /**
     * Called when a geofence event reports an error.
     * @param errorCode The error code. See {@link com.google.android.gms.location.GeofenceStatusCodes}.
     */
    private void notifyOnGeofenceError(int errorCode) {
        Log.d(TAG,
                "GEOFENCE ERROR" +
                        " - errorCode: " + errorCode);

        // If we're debugging then record the event in the backend.
        if (Util.isGeofenceDebuggingEnabled()) {
            Calendar cal = Calendar.getInstance();
            // The error code is sent as a string in place of a geofence id, and
            // recordGeofenceEvent parses it back with Integer.parseInt.
            recordGeofenceEvent(
                    cal.getTimeInMillis(),
                    EVENT_TYPE_ERROR,
                    Integer.toString(errorCode),
                    cal.getTime(),
                    cal.getTime());
        }
    }

    /**
     * Records a debug enter event in the backend.
     *
     * @param geofenceId The id of the triggering geofence.
     */
    private void notifyOnGeofenceEntered(String geofenceId) {
        Log.d(TAG,
                "ENTER" +
                        " - geofenceId: " + geofenceId);

        // Remember when the device entered this geofence so the exit can report the interval.
        if (!"SUPERFENCE".equals(geofenceId)) {
            mLastLocationId = geofenceId;
            mLastEnterTime = Calendar.getInstance().getTime();
        }

        // If we're debugging then record the event in the backend.
        if (Util.isGeofenceDebuggingEnabled()) {

            // Ignore the superfence
            if (!"SUPERFENCE".equals(geofenceId)) {
                Calendar cal = Calendar.getInstance();
                // Get the cached location's geocode to include in the debug message.
                GeocodeJson geo = SharedPrefManager.getGeocode();
                // Reads lat and lng from the geocode cached by
                // GeofenceLookupService.startResetGeofences.
                String distance = logEnterDebugInfo(geofenceId, geo);
                // Any id other than SUPERFENCE must be numeric, or Integer.parseInt throws
                // NumberFormatException.
                RequestDispatcher.recordGeofenceEvent(
                        mContext,
                        distance,
                        "debug_enter",
                        Integer.parseInt(geofenceId),
                        cal.getTime(),
                        cal.getTime());
            }
        }
    }

    /**
     * Records an EVENT_TYPE_DWELL event in the backend.
     *
     * @param geofenceId The id of the triggering geofence.
     */
    private void notifyOnGeofenceDwelled(String geofenceId) {
        Log.d(TAG,
                "DWELL" +
                        " - geofenceId: " + geofenceId);
        // The cache lookup happens before the SUPERFENCE check.
        GeofenceJson geofence = GeofenceJson.findInCache(mContext, geofenceId);

        // Ignore the superfence
        if (!"SUPERFENCE".equals(geofenceId)) {
            Calendar endLogCal = Calendar.getInstance();
            // Calculate the "inside" start datetime based on the geofence's dwell time.
            // If we can't find the geofenceId in cache then
            // just fake the start time 10 minutes previous.
            Calendar startLogCal = (Calendar) endLogCal.clone();
            // The start is the end minus dwelltime minutes. For example, dwelltime 5 at 12:30
            // gives a start of 12:25, and the fallback gives 12:20.
            if (geofence != null) {
                startLogCal.add(Calendar.MINUTE, (geofence.dwelltime * -1));
            } else {
                startLogCal.add(Calendar.MINUTE, -10);
            }

            Log.d(TAG, "DWELL" +
                    " - recordEvent: " + geofenceId);
            recordGeofenceEvent(
                    endLogCal.getTimeInMillis(),
                    EVENT_TYPE_DWELL,
                    geofenceId,
                    startLogCal.getTime(),
                    endLogCal.getTime());
        }

    }

    /**
     * Called when a geofence EXIT transition is received.
     *
     * @param geofenceId The id of the triggering geofence.
     */
    private void notifyOnGeofenceExited(String geofenceId) {
        Log.d(TAG,
                "EXIT" +
                        " - geofenceId: " + geofenceId);

        // Ignore the superfence
        if (!"SUPERFENCE".equals(geofenceId)) {
            Calendar cal = Calendar.getInstance();
            // This is a Date despite its name. Its getTime() gives the epoch millis used as the
            // event timestamp.
            Date endLogCal = cal.getTime();

            Log.d(TAG, "EXIT" +
                    " - recordEvent: " + geofenceId);
            recordGeofenceEvent(
                    endLogCal.getTime(),
                    EVENT_TYPE_EXIT,
                    geofenceId,
                    mLastEnterTime != null && geofenceId.equals(mLastLocationId) ? mLastEnterTime : endLogCal,
                    endLogCal);
        }
    }

    /**
     * Convenience method: record geofence event in backend. Takes care of logging start
     * and end dates if they're passed in.
     *
     * @param timestamp local timestamp of event.
     * @param eventType one of 'enter', 'exit', 'dwell', 'error'.
     * @param geofenceId the id of the geofence which triggered the event.
     * @param startDate if this event is a 'dwell' event, then we can record the Start and End dates (inside location).
     * @param endDate if this event is a 'dwell' event, then we can record the Start and End dates (inside location).
     */
    private void recordGeofenceEvent(long timestamp, String eventType, String geofenceId, Date startDate, Date endDate) {
        // Callers filter out "SUPERFENCE" before this point. Any other non-numeric id throws
        // NumberFormatException.
        RequestDispatcher.recordGeofenceEvent(
                mContext,
                String.valueOf(timestamp),
                eventType,
                Integer.parseInt(geofenceId),
                startDate,
                endDate
        );
    }

    /**
     * Only logs this text; nothing here is sent to the backend.
     */
    private void logTriggeringLocation(Location triggeringLocation) {
        String distance = "TRIGGERING_LOCATION" +
                " - geocode: " +
                triggeringLocation.getLatitude() +
                ", " +
                triggeringLocation.getLongitude() +
                ", accuracy: " +
                triggeringLocation.getAccuracy() +
                ", provider: " +
                triggeringLocation.getProvider() +
                ", elapsedRealtimeNanos" +
                triggeringLocation.getElapsedRealtimeNanos();
        Log.d(TAG, distance);
    }

    /**
     * Logs the geofence's location, the cached location's geocode,
     * current battery level and app standby bucket.
     *
     * @param geofenceId Id of the geofence.
     * @param cachedLocation Last cached location of the device.
     * @return debugMessage: log message used for debugging.
     */
    private String logEnterDebugInfo(String geofenceId, GeocodeJson cachedLocation) {
        // Builds the text that notifyOnGeofenceEntered sends as the distance argument of the
        // debug_enter event.
        String debugMessage = "";
        debugMessage += "DEBUG_ENTER" +
                " - locationId: " +
                geofenceId +
                ", cachedLocation: " +
                cachedLocation.lat +
                ", " +
                cachedLocation.lng +
                ", " +
                Util.getBatteryLevelDebugText(mContext) +
                ", " +
                Util.getAppStandbyBucketDebugText(mContext);

        Log.d(TAG, debugMessage);

        return debugMessage;
    }

    /**
     * Used only for logging. Unknown transitions map to "OTHER".
     */
    private String getNameForTransition(int transition) {
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return EVENT_TYPE_ENTER;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return EVENT_TYPE_EXIT;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return EVENT_TYPE_DWELL;
        }
        return "OTHER";
    }

}
