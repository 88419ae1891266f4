/*
 * Gives the host app one singleton entry point that forwards check-in, user and purchase events to
 * Koin-injected repositories and re-exports wallet and forced-logout streams. User and purchase
 * work runs as coroutines on the inherited scope, while check-in changes pass through
 * synchronously.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.repository.WalletPub
import com.bradanix.core_kmm.shared.service.ForceUserLogout
import com.bradanix.core_kmm.shared.viewModel.BaseHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AppBridge : BaseHandler(), KoinComponent, WalletPub, ForceUserLogout {

    private val locationRepo: LocationRepo by inject()
    private val userRepo: UserRepo by inject()
    private val forceUserLogout: ForceUserLogout by inject()
    private val walletPub: WalletPub by inject()

    /**
     * Both flows are read while the object initializes, which resolves their lazy injections at
     * once, so Koin must be started before AppBridge is first touched.
     */
    override val walletChanged: Flow<Wallet> = walletPub.walletChanged
    override val forceLogout: SharedFlow<Int> = forceUserLogout.forceLogout

    fun onCheckedInChange(locationId: Int?) {
        locationRepo.forceCheckedInChange(locationId)
    }

    fun onUserChanged(playerAuth: PlayerAuth?) {
        // The call returns before loading or logout finishes; a null playerAuth selects logout.
        scope.launch {
            if (playerAuth != null) {
                userRepo.loadUser(playerAuth)
            } else {
                userRepo.onLogOut()
            }
        }
    }

    fun onPurchase() {
        scope.launch {
            // Location details are reloaded after a purchase without blocking the caller.
            locationRepo.loadLocationDetails()
        }
    }
}
