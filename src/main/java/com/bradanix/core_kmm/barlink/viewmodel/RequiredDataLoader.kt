/*
 * Loads provider info and the funding levels for a location's payment device. Each load is skipped
 * when its data already exists, unless forced, and an exit alert appears when funding levels can't
 * be loaded.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.local

internal class RequiredDataLoader(private val force: Boolean, private val manager: PaymentManager, private val loc: Location) {
    suspend operator fun invoke() {
        if (force || manager.paymentRepo.providers.value.dropInProvider == null) { manager.paymentRepo.loadProviderInfo() }
        // Unless forced, funding levels that are already present end the load here.
        if (!force && manager.fundingLevelList.value.isNotEmpty()) { return }
        // No payment device or no funding levels result: show an error and leave the screen
        if (loc.paymentDevice?.let { manager.paymentRepo.loadFundingLevels(loc.id, it.deviceId, it.deviceType) } == null) {
            CoreNavigator.sendAlert(CustomAlert.Default(local(CoreRes.strings.error), local(CoreRes.strings.error_message_funding_levels), DynamicButton(local(CoreRes.strings.exit)) {
                // Exit sends the add-funds screen to the default tab or out; any other screen goes
                // back.
                if (manager.handler.screen.value is FundsScreen.AddFundsScreen) { CheckedInHandler.goToDefaultTabOrExit() } else { manager.handler.onBackClick() }
            }))
        }
    }
}
