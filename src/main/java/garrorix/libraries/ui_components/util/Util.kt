package garrorix.libraries.ui_components.util

import garrorix.libraries.repositories.util.App
import garrorix.libraries.repositories.util.LogManager

import androidx.navigation.NavController
import androidx.navigation.NavDirections

import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.core_kmm.shared.model.Region

/**
 * Skips navigation when there is no current destination or it lacks this action, so navigate is
 * never called with an unreachable action.
 */
fun NavController.navigateSafe(dir: NavDirections) {
    val action = currentDestination?.getAction(dir.actionId)
    action?.also {
        navigate(dir)
    }
}

val App.region : Region
    get() = when(type){
        App.Type.AMI -> Region.US
        App.Type.NSM -> Region.UK
    }

fun configureKMM() {
    BackendManager.configure(App.region, "4.15.2", LogManager.logEnabled)
}
