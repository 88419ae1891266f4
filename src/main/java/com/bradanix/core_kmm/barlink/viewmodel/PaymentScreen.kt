/*
 * Defines the closed set of payment screens: two carry no state, while the receipt and auto-reload
 * confirmation screens also implement DynamicScreen and carry DynamicScreenData.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.DynamicScreen
import com.bradanix.core_kmm.shared.ui.DynamicScreenData

sealed interface PaymentScreen{
    data object AddFundsScreen : PaymentScreen

    data class ReceiptScreen(override val data: DynamicScreenData) : PaymentScreen, DynamicScreen
    data object AutoReloadDetailsScreen : PaymentScreen

    data class AutoReloadConfirmationScreen(override val data: DynamicScreenData): PaymentScreen, DynamicScreen
}
