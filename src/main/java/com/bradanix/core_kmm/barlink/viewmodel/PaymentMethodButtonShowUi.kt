/*
 * Callback object that opens the payment method UI through PaymentHandler.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object PaymentMethodButtonShowUi: () -> Unit {
    override fun invoke() {
        PaymentHandler.showPaymentMethodUI()
    }
}
