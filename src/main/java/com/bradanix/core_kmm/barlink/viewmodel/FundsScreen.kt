/*
 * Sealed set of funds screens: a fixed add-funds screen and a data-driven receipt screen.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.DynamicScreen
import com.bradanix.core_kmm.shared.ui.DynamicScreenData

sealed class FundsScreen() {
    data object AddFundsScreen : FundsScreen()
    /**
     * Being a data class, two receipts are equal only when their DynamicScreenData is equal.
     */
    data class ReceiptScreen(
        override val data: DynamicScreenData
    ) : FundsScreen(), DynamicScreen
}
