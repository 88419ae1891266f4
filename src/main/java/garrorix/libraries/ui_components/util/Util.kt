/*
 * Extension helpers that guard navigation, map the app type to a backend region and a logo, and
 * configure the shared backend with that region.
 */
package garrorix.libraries.ui_components.util

import com.bradanix.core_kmm.shared.util.BaseAppConfig
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.LogManager
import garrorix.libraries.ui_components.R

import androidx.navigation.NavController
import androidx.navigation.NavDirections

import com.bradanix.core_kmm.barlink.repository.BackendManager
import com.bradanix.garrorix.util.data.FirebaseEventReporter
import com.bradanix.core_kmm.shared.model.Region

fun NavController.navigateSafe(dir: NavDirections) {
    // If there is no current destination, or it has no action with this actionId, the call does
    // nothing.
    val action = currentDestination?.getAction(dir.actionId)
    action?.also {
        navigate(dir)
    }
}

val BaseAppConfig.Type.region : Region
    get() = when(this){
        BaseAppConfig.Type.AMI -> Region.US
        BaseAppConfig.Type.NSM -> Region.UK
    }

fun configureKMM() {
    // Reads the app type and the log flag at call time, and Applic.context must already be set.
    BackendManager.configure(BaseAppConfig.type.region, LogManager.logEnabled, FirebaseEventReporter(Applic.context))
}

fun BaseAppConfig.Type.getLogo(): Int = when (this) {
    BaseAppConfig.Type.AMI -> R.drawable.icon_amiplay
    BaseAppConfig.Type.NSM -> R.drawable.icon_nsmplay
}
