/*
 * Base class for repositories that react to login, check-in location and shared funds changes:
 * initialize starts three collectors that pass store updates to overridable hooks. Funds live in
 * one state flow held by the companion, so a wallet update in any repository reaches the funds
 * hook of every initialized repository.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.util.ScopeHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class BaseRepo : ScopeHolder(), KoinComponent {
    companion object {
        // Shared across all repositories
        private val _playerFunds = MutableStateFlow(PlayerFunds())
    }

    fun initialize() {
        scope.launch {
            Store.authStatus.collectLatest {
                onAuthChanged(it?.toPlayerAuth())
            }
        }
        scope.launch {
            var lastEntityId = 0
            Store.temp.location.collectLatest {
                // Emissions with an unchanged non-null id are skipped; a null location always
                // passes, since null never equals the stored Int.
                if (it?.id != lastEntityId) {
                    lastEntityId = it?.id ?: 0
                    onCheckInChanged(it)
                }
            }
        }
        scope.launch {
            // Skip the initial value, only react to changes
            _playerFunds.drop(1).collectLatest {
                onPlayerFundsChanged(it)
            }
        }
    }

    protected open fun onCheckInChanged(location: Location?) {}
    protected open fun onAuthChanged(playerAuth: PlayerAuth?) {}
    protected open fun onPlayerFundsChanged(playerFunds: PlayerFunds) {
        // A state flow does not re-emit an equal value, so the collector that calls this hook does
        // not loop.
        _playerFunds.value = playerFunds
    }
    protected open fun onPlayerWalletChanged(wallet: Wallet) {
        // Keeps the other funds fields and replaces only currency and balance.
        _playerFunds.value = _playerFunds.value.copy(currency = wallet.currency, walletBalance = wallet.balance)
    }
}
