/*
 * Renders the funds tab: on first composition it gives the handler a drop-in handler chosen by
 * payment manager type, then shows the receipt or add-funds screen that matches the handler's
 * current screen state.
 */
package com.bradanix.garrorix.checked_in.funds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bradanix.garrorix.checked_in.funds.compose.ReceiptScreen
import com.bradanix.garrorix.checked_in.funds.compose.AddFundsScreen
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.bradanix.garrorix.util.data.LegacyDropInHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.barlink.viewmodel.FundsScreen
import com.bradanix.core_kmm.barlink.viewmodel.LegacyPaymentManager
import com.bradanix.core_kmm.shared.ui.current

@Composable
fun FundsTab(handler: FundsHandler, padding: PaddingValues) {
    // Pick the drop-in handler that matches the active payment manager
    LaunchedEffect(Unit) {
        // LaunchedEffect keyed on Unit runs once while the tab stays composed, so this choice uses
        // whatever manager is set at first composition.
        if (handler.paymentMgr is LegacyPaymentManager) {
            // When instance is null, initialize is not called at all.
            LegacyDropInHandler.instance?.let { handler.initialize(it) }
        } else {
            // Any manager that is not a LegacyPaymentManager gets the AdyenDropInHandler object.
            handler.initialize(AdyenDropInHandler)
        }
    }
    // Only the bottom of the given padding is applied; top, start and end insets are dropped.
    Column(
        Modifier.padding(bottom = padding.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val currentScreen = handler.screen.current

        // Only the receipt case passes its screen's data along; add-funds works from the handler
        // alone.
        when (val screen = currentScreen) {
            is FundsScreen.ReceiptScreen -> ReceiptScreen(screen.data, handler)
            is FundsScreen.AddFundsScreen -> AddFundsScreen(handler)
        }
    }
}
