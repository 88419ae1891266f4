/*
 * Geofencing helpers: resetGeofences asks both the lookup service and the job service to reset
 * their geofences. The other functions read the debug-logging preference, measure the distance
 * between two geocode points, and build debug strings for the app's standby bucket and battery
 * level. The functions share no state; each reads the application context from Applic or uses the
 * Context passed in.
 */
@file:JvmName("GeoUtil")

package garrorix.libraries.geo

import garrorix.libraries.base.data.json.GeocodeJson
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.geo.service.GeofenceLookupService
import garrorix.libraries.geo.service.VolleyJobService
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.BatteryManager
import android.os.Build
import android.util.Log

fun resetGeofences() {
    Log.d("GeoUtil", "Reset Geofences")
    //Ask the lookup service to reset its geofences
    var resetIntent = Intent(Applic.getContext(), GeofenceLookupService::class.java)
    resetIntent.component = ComponentName(Applic.getContext(), GeofenceLookupService::class.java)
    resetIntent.action = "com.bradanix.GarroRix.data.service.notification.action.RESET_GEOFENCES"
    GeofenceLookupService.enqueueWork(Applic.getContext(), resetIntent)

    //Reset the geofences held by the job service as well
    VolleyJobService.resetGeofences()

}

val isGeofenceDebuggingEnabled: Boolean
    get() {
        // A missing "logging" key counts as disabled.
        return SharedPrefManager.getBoolean("logging", false)
    }

/**
 * Returns 0 when either point is null, so a missing fix reads as no movement; otherwise the result
 * is in meters.
 */
fun distanceBetweenLocations(prevGeo: GeocodeJson?, newGeo: GeocodeJson?): Float {
    if (prevGeo == null || newGeo == null)
        return 0f
    else {
        // distanceBetween writes the distance into element 0, and extra elements would only
        // receive bearings, so one slot is enough.
        var geoArray = FloatArray(1)
        Location.distanceBetween(prevGeo.lat, prevGeo.lng, newGeo.lat, newGeo.lng, geoArray)
        return geoArray[0]
    }
}

fun getAppStandbyBucketDebugText(context: Context): String {
    var returnString: String = ""
    // Standby buckets exist only from API 28, so older devices get an empty string; a missing
    // service gives the same.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
        if (usageStatsManager != null) {
            val currentBucket = usageStatsManager.appStandbyBucket
            // The bucket is the raw int constant, for example 10 for an active app.
            returnString = "getAppStandbyBucket: " + currentBucket

        }
    }
    return returnString
}

fun getBatteryLevelDebugText(context: Context): String {
    val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    // Capacity is the charge as a percentage.
    return "batteryLevel: " + bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
}
