/*
 * Gives Android code location permission checks, a one-shot device location and a notification
 * permission request. A weak reference held by the companion points to a PermissionHandler, whose
 * activity is used to ask for permissions and to show the location settings dialog. Until
 * initialize is called, permission requests return false or do nothing. getGeo checks permission,
 * then runs checkSettings, then getLocationUpdate, and waits on a CompletableDeferred. That
 * deferred is completed by the first location result or by a failed check.
 */
package com.bradanix.core_kmm.shared.util

import android.Manifest
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import com.bradanix.core_kmm.shared.model.LatLng
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class DeviceManager(private val context: Context) : IDeviceManager, ScopeHolder(), KoinComponent {
    companion object {
        val REQ_CODE_LOCATION = 100
        val REQ_CODE_NOTIFICATION = 101

        /**
         * Being weak, this reference does not keep the handler or its activity alive. Once get()
         * returns null, the code treats it the same as having no handler.
         */
        var permHandler = WeakReference<PermissionHandler>(null)
        fun initialize(permHandler: PermissionHandler) {
            this.permHandler = WeakReference(permHandler)
        }
    }

    /**
     * Returns true when the device settings satisfy the request. On failure it may open the
     * resolution dialog, but it still returns false at once, so the current lookup yields null.
     */
    private suspend fun checkSettings(
        locationRequest: LocationRequest,
        context: Context,
        resolver: ComponentActivity?
    ) = suspendCoroutine<Boolean> { cont ->
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client = LocationServices.getSettingsClient(context)
        val task = client.checkLocationSettings(builder.build())
        task.addOnCompleteListener { result ->
            if (result.isSuccessful) cont.resume(true)
            else {
                val exception = result.exception
                // The dialog is shown only when the error is resolvable and an activity is
                // available to host it.
                if (exception is ResolvableApiException && resolver != null) {
                    try {
                        exception.startResolutionForResult(resolver, REQ_CODE_LOCATION)
                    } catch (e: IntentSender.SendIntentException) {
                        // The settings dialog could not be shown; settings stay unsatisfied
                    }
                }
                cont.resume(false)
            }
        }
    }

    private fun getLocationUpdate(
        context: Context,
        request: LocationRequest,
        location: CompletableDeferred<Location?>
    ) {
        val locationClient = LocationServices.getFusedLocationProviderClient(context)
        locationClient.requestLocationUpdates(
            request, object : LocationCallback() {
                // Registered once when the callback is created, this removes updates when the
                // deferred completes or is cancelled, including by getGeo's finally block.
                init {
                    location.invokeOnCompletion { locationClient.removeLocationUpdates(this) }
                }

                override fun onLocationResult(result: LocationResult) {
                    // Stopping after the first result makes this a single fix. lastLocation may
                    // still be null, and that null reaches getGeo.
                    locationClient.removeLocationUpdates(this)
                    location.complete(result.lastLocation)
                }
            },
            Looper.getMainLooper()
        )
    }

    /**
     * Resumes true if either fine or coarse location is already granted. Otherwise it resumes with
     * the first value emitted by the handler's onGrantedEvent.
     */
    override suspend fun getPermission() = suspendCoroutine<Boolean> { cont ->
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If there is no handler, the code resumes false without prompting, so no collector is
            // left waiting.
            val handler = permHandler.get()
            if (handler != null) {
                // The collector is launched before the request is sent, and the continuation
                // resumes on that collector's first emission.
                scope.launch {
                    cont.resume(handler.onGrantedEvent.first())
                }
                handler.activity.requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), REQ_CODE_LOCATION
                )
            } else
                cont.resume(false)
        } else
            cont.resume(true)
    }


    override suspend fun getGeo(): LatLng? {
        val geoPoint = CompletableDeferred<Location?>()
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) geoPoint.complete(null)
        else {
            val locRequest = LocationRequest.create().apply {
                // 10 * 1000L is a 10,000 ms interval, but only the first update is ever used.
                interval = 10 * 1000L
                priority = Priority.PRIORITY_HIGH_ACCURACY
            }
            if (checkSettings(
                    locRequest,
                    context,
                    permHandler.get()?.activity
                )
            ) {
                getLocationUpdate(context, locRequest, geoPoint)
            } else geoPoint.complete(null)
        }

        return try {
            // A null location, from a denied permission, unmet settings or an empty result, maps
            // to a null LatLng.
            geoPoint.await()?.let { LatLng(it.latitude, it.longitude) }
        } finally {
            // Ends the pending lookup, and its location updates, when the caller stops waiting.
            geoPoint.cancel()
        }
    }

    /**
     * Each branch yields Unit. The request is fire-and-forget, and it is sent only when the
     * permission is missing and a handler with an activity is set.
     */
    override fun getNotificationPermission() =
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        )
            permHandler.get()?.activity?.requestPermissions(
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS
                ), REQ_CODE_NOTIFICATION
            ) ?: Unit
        else Unit
}
