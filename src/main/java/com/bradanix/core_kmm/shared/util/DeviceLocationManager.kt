/*
 * Finds the device's current position through Google Play services location APIs, asking for
 * location permission through a shared PermissionHandler when it is missing. getPermission accepts
 * fine or coarse permission, and otherwise requests both through the handler's activity and waits
 * for that handler's result. getGeo checks permission again, checks device settings with
 * checkSettings, then starts updates in getLocationUpdate, which completes a CompletableDeferred
 * with a single fix. If initialize has not been called, or the handler has been collected,
 * getPermission resumes false when permission is missing and checkSettings offers no settings
 * dialog.
 */
package com.bradanix.core_kmm.shared.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import com.bradanix.core_kmm.shared.model.LatLng
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@SuppressLint("StaticFieldLeak")
class DeviceLocationManager(private val context : Context) : ScopeHolder(), KoinComponent, IDeviceLocationManager{

    companion object {
        /**
         * Held weakly, so the handler and its activity can be collected; once that happens get()
         * returns null and every caller treats the handler as absent.
         */
        private var permHandler : WeakReference<PermissionHandler?> = WeakReference(null)
        /**
         * Used both when requesting permissions and when matching the result in getPermission.
         */
        val REQ_CODE_LOCATION = 100

        fun initialize(permHandler: PermissionHandler) {
            this.permHandler = WeakReference(permHandler)
        }
    }

    /**
     * Resumes with whether the settings check succeeded. A RESOLUTION_REQUIRED failure may show
     * the system dialog with request code 1, but its outcome is not awaited, so this call still
     * resumes false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private suspend fun checkSettings(locationRequest: LocationRequest, context: Context, resolver: ComponentActivity?): Boolean =
        suspendCoroutine { cont ->
            val builder =
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
                .addOnCompleteListener(fun (it: Task<LocationSettingsResponse>) {
                    when (it.isSuccessful) {
                        true -> {}
                        false -> {
                            when (it.exception) {
                                is ApiException -> {
                                    when ((it.exception as ApiException).statusCode) {
                                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                                            // The dialog is started only from an activity that is
                                            // at least RESUMED; with a null resolver the failure
                                            // is just reported.
                                            if (resolver != null && (resolver.lifecycle.currentState >= Lifecycle.State.RESUMED)) {
                                                (it.exception as? ResolvableApiException)?.startResolutionForResult(resolver, 1)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after every branch, so the continuation is resumed exactly once per
                    // check.
                    cont.resume(it.isSuccessful)
                })
        }

    /**
     * Registers a callback on the main looper that delivers at most one location into the deferred
     * and then stops updates.
     */
    private fun getLocationUpdate(context: Context, request: LocationRequest,
                                                            location: CompletableDeferred<Location?>) {
        val fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)

        fusedLocationProviderClient.requestLocationUpdates(request,
            object : LocationCallback() {
                init {
                    // Runs when the deferred completes or is cancelled, including getGeo's cancel
                    // in finally, so updates stop even if no result ever arrives.
                    location.invokeOnCompletion { fusedLocationProviderClient.removeLocationUpdates(this) }
                }

                override fun onLocationResult(locationResult: LocationResult) {
                    fusedLocationProviderClient.removeLocationUpdates(this)
                    // Uses lastLocation when the list is empty, which may be null. Otherwise the
                    // first listed fix wins if lastLocation is null or older. For example,
                    // lastLocation at 5000 ns and the first fix at 8000 ns gives the first fix.
                    location.complete(when (locationResult.locations.isEmpty()) {
                        true -> locationResult.lastLocation
                        false -> when (locationResult.lastLocation == null ||
                                (locationResult.lastLocation!!.elapsedRealtimeNanos < locationResult.locations.first().elapsedRealtimeNanos)) {
                            true -> locationResult.locations.first()
                            else -> locationResult.lastLocation
                        }
                    })
                }
            }, Looper.getMainLooper())
    }

    /**
     * Resumes true at once if fine or coarse permission is already granted.
     */
    override suspend fun getPermission() : Boolean = suspendCoroutine {  cont ->
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            permHandler.get()?.let { perm ->
                scope.launch {
                    // Takes only the first permission result emitted after collection starts.
                    perm.resultHolder.permissionResult.first().apply {
                        when (requestCode) {
                            // Any granted entry counts, so denying fine but granting coarse still
                            // yields true.
                            REQ_CODE_LOCATION -> cont.resume(grantResults.any { grant ->
                                grant == PackageManager.PERMISSION_GRANTED
                            })
                            else -> {}
                        }
                    }
                }
                // Both permissions are asked for together, and the user may grant only coarse.
                perm.activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), REQ_CODE_LOCATION
                )
            } ?: cont.resume(false)
        } else {
            cont.resume(true)
        }
    }

    /**
     * Returns null when permission is missing, the settings check fails, or the chosen fix is
     * null.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override suspend fun getGeo() : LatLng? {
        val location = CompletableDeferred<Location?>()

        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) &&
            (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
            location.complete(null)
        } else {
            // The same request, with a 10000 ms interval and high accuracy, is used for both the
            // settings check and the updates.
            val locationRequest = LocationRequest.create().apply {
                interval = 10000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            // The handler's activity, if any, is offered as the resolver for the settings dialog.
            when (checkSettings(locationRequest, context, permHandler.get()?.activity)) {
                true -> {
                    getLocationUpdate(context, locationRequest, location)
                }

                else -> {
                    location.complete(null)
                }
            }
        }

        return try {
            // Keeps only latitude and longitude, and a null location stays null.
            location.await()?.let { LatLng(it.latitude, it.longitude) }
        } finally {
            // Ends the pending lookup, and its location updates, when the caller stops waiting.
            location.cancel()
        }
    }
}
