/*
 * Exposes a PermissionHandler and a LocationRepo, plus a call that loads the current geo from a
 * Context and a ComponentActivity.
 */
package garrorix.libraries.repositories.middle

import garrorix.libraries.repositories.repo.LocationRepo

import android.content.Context

import androidx.activity.ComponentActivity

import com.bradanix.core_kmm.shared.util.PermissionHandler

interface KMMBridge {
    val permHolder: PermissionHandler
    val locationRepo: LocationRepo
    fun loadCurrentGeo(context: Context, resolver: ComponentActivity)
}
