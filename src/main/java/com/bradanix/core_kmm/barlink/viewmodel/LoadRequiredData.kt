package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private inline fun CoroutineScope.loadRequiredData(force: Boolean, loc: Location) = launch {
    // Provider info reloads when forced or when no drop-in provider is loaded yet.
    if (force || AdyenPaymentManager.paymentRepo.providers.value.dropInProvider == null)
        AdyenPaymentManager.paymentRepo.loadProviderInfo()
    // Unless forced, an existing funding list skips the device lookup and the offline error.
    if (!force && AdyenPaymentManager.fundingLevelList.value.isNotEmpty()) return@launch
    // No payment device or no funding levels loaded: report the offline error
    if (FeatureManager.paymentDevice
            ?.let { AdyenPaymentManager.paymentRepo.loadFundingLevels(loc.id, it.deviceId, it.deviceType) } == null) {
        // Dismissing the error leaves the Add Funds screen for the default tab, or goes back from
        // any other screen.
        AdyenPaymentManager.showOfflineJukeboxError {
            if (AdyenPaymentManager.handler.screen.value is FundsScreen.AddFundsScreen)
                CheckedInHandler.goToDefaultTabOrExit()
            else
                AdyenPaymentManager.handler.onBackClick()
        }
    }
}
