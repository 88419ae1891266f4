/*
 * Callback that asks PaymentHandler to show the payment method UI.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object ToggleAutoReloadShowUi: () -> Unit {
    override fun invoke() {
        PaymentHandler.showPaymentMethodUI()
    }
}
