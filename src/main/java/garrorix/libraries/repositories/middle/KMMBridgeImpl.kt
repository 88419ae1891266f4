/*
 * Connects the app's location, user and purchase repositories to the shared AppBridge. The init
 * block starts four collectors on the ScopeHolder scope: check-ins and user changes go out to
 * AppBridge, forced-logout codes from AppBridge can log the user out, and non-empty purchases
 * notify AppBridge and then reload the user. loadCurrentGeo assigns permHolder, so it must run
 * before permHolder is read, and then stores the device's geocode in locationRepo.
 */
package garrorix.libraries.repositories.middle

import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.ifEmpty
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.PurchasePub
import garrorix.libraries.repositories.repo.UserRepo

import android.content.Context

import androidx.activity.ComponentActivity

import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.repository.WalletPub
import com.bradanix.core_kmm.barlink.viewmodel.AppBridge
import com.bradanix.core_kmm.shared.service.ForceUserLogout
import com.bradanix.core_kmm.shared.util.DeviceLocationManager
import com.bradanix.core_kmm.shared.util.PermissionHandler
import com.bradanix.core_kmm.shared.util.PermissionResultHolder
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.isDefault

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch

@Singleton
class KMMBridgeImpl @Inject constructor(
    override val locationRepo: LocationRepo,
    private val userRepo: UserRepo,
    private val purchasePub: PurchasePub
) : KMMBridge, ScopeHolder(), WalletPub, ForceUserLogout {

    /**
     * Reading this before the first loadCurrentGeo call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var permHolder: PermissionHandler

    override val forceLogout: SharedFlow<Int> = AppBridge.forceLogout
    override val walletChanged: Flow<Wallet> = AppBridge.walletChanged

    init {
        scope.launch {
            // collectLatest cancels an unfinished forward when a newer check-in arrives, and a
            // default check-in is sent as null.
            locationRepo.checkIn.collectLatest { chkIn ->
                AppBridge.onCheckedInChange(if (chkIn.isDefault()) null else chkIn)
            }
        }

        scope.launch {
            userRepo.user.collectLatest { user ->
                AppBridge.onUserChanged(
                    user.ifEmpty()?.let {
                        // The user's id must be non-null here, or !! throws and ends this
                        // collector.
                        PlayerAuth(it.id!!, it.authentication)
                    })
            }
        }

        // Only invalid auth or invalid player reasons log the user out
        scope.launch {
            // collect, not collectLatest, so a logout in progress is not cancelled by the next
            // code. The first lookup below cannot miss, since the code already matched one of
            // those two ids.
            forceLogout.collect {
                if (
                    it == LogOutReason.InvalidAuth.id ||
                    it == LogOutReason.InvalidPlayer.id
                ) userRepo.logOut(
                    LogOutReason.entries.first { r -> r.id == it }
                )
            }
        }

        scope.launch {
            // Empty purchases are dropped, and AppBridge hears of the purchase before the user is
            // reloaded.
            purchasePub.purchased.filterNot { it.isEmpty() }
                .collectLatest {
                    AppBridge.onPurchase()
                    userRepo.loadUser()
                }
        }
    }

    override fun loadCurrentGeo(context: Context, resolver: ComponentActivity) {
        // Each call replaces the handler with one bound to the given activity and a fresh result
        // holder.
        permHolder = object : PermissionHandler {
            override val activity: ComponentActivity = resolver
            override val resultHolder: PermissionResultHolder = PermissionResultHolder()
        }
        // This runs before the DeviceLocationManager instance below is built and queried.
        DeviceLocationManager.initialize(permHolder)
        scope.launch {
            // When no location is available, an empty geocode is passed on rather than skipping the
            // update.
            locationRepo.updateGeo(
                DeviceLocationManager(context).getGeo()?.let { GeocodeJson(it.lat, it.lng) } ?: GeocodeJson()
            )
        }
    }


}
