/*
 * Holds the string keys under which location update settings and geofencing limits are read from
 * remote configuration. The class only declares constants and has no behavior of its own.
 */
package com.bradanix.GarroRix.staticdef;

public class RemoteConfigKeys {

    public static final String LOCATION_UPDATE_INTERVAL_KEY = "android_location_interval";
    public static final String LOCATION_UPDATE_FASTEST_INTERVAL_KEY = "android_location_fastest_interval";
    public static final String LOCATION_UPDATE_DISTANCE_KEY = "android_location_distance_threshold";

    /**
     * Geofencing keys are grouped separately from the location update keys above.
     */
    public static final String GEOFENCING_REQUEST_LIMIT = "android_location_geofence_request_limit";
    public static final String GEOFENCING_RESET_INTERVAL = "android_location_geofence_reset_interval";
    public static final String GEOFENCING_NOTIFICATION_RESPONSIVENESS = "android_location_geofence_notif_responsiveness";
}
