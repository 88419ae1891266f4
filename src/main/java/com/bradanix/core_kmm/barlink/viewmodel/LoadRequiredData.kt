/*
 * Loads provider info and funding levels in two forms that follow the same steps: a launched one
 * on AdyenPaymentManager and a suspend one on LegacyPaymentManager. Providers reload when forced
 * or when no drop-in provider is known. Funding levels are then requested for the selected payment
 * device unless some are already loaded and force is false. If no device is selected or no levels
 * come back, an offline error is shown, and its callback exits the add-funds screen or goes back.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadRequiredDataFor(force: Boolean, loc: Location) = launch {
    if (force || AdyenPaymentManager.paymentRepo.providers.value?.dropInProvider == null)
        AdyenPaymentManager.paymentRepo.loadProviderInfo()
    // Example: with force false and three levels already loaded, the coroutine stops here, after
    // at most a provider reload.
    if (!force && AdyenPaymentManager.fundingLevelList.value.isNotEmpty()) return@launch
    // No payment device or no funding levels loaded: report the offline error
    if (FeatureManager.paymentDevice
            ?.let { AdyenPaymentManager.paymentRepo.loadFundingLevels(loc.id, it.deviceId, it.deviceType) } == null) {
        AdyenPaymentManager.showOfflineJukeboxError {
            if (AdyenPaymentManager.handler.screen.value is FundsScreen.AddFundsScreen)
                CheckedInHandler.goToDefaultTabOrExit()
            else
                AdyenPaymentManager.handler.onBackClick()
        }
    }
}

suspend fun LegacyPaymentManager.loadRequiredData(
    force: Boolean,
    location: Location
) {
    if (force || paymentRepo.providers.value?.dropInProvider == null) {
        paymentRepo.loadProviderInfo()
    }
    if (!force && fundingLevelList.value.isNotEmpty())
        return
    val selectedFeatureDevice = FeatureManager.paymentDevice
    // A non-null funding result returns early; a null result or a missing device falls through to
    // the offline error.
    if (selectedFeatureDevice != null) {
        paymentRepo
            .loadFundingLevels(
                location.id,
                selectedFeatureDevice.deviceId, selectedFeatureDevice.deviceType
            )
            ?.run { return }
    }
    showOfflineJukeboxError {
        if (handler.screen.value is FundsScreen.AddFundsScreen) {
            CheckedInHandler.goToDefaultTabOrExit()
        } else {
            handler.onBackClick()
        }
    }
}
