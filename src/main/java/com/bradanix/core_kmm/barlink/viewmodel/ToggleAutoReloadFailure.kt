package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure

internal class ToggleAutoReloadFailure(private val enabled: Boolean) : (BaseFailure<out BaseError>) -> Unit {
    /**
     * Shows the missing payment method error, clears the nonce of the current payment method
     * and retries enabling auto-reload once the payment method is updated.
     */
    override fun invoke(failure: BaseFailure<out BaseError>) {
        PaymentHandler.showMissingPaymentMethodError(
            ShowMissingPaymentMethodErrorAction
        )
        // Clearing the nonce to empty makes ToggleAutoReloadValidated report the method as missing
        // on the next attempt.
        PaymentHandler.paymentMethod.value?.let {
            PaymentHandler.handleNewPaymentMethod(
                it.copy(nonce = "")
            )
        }
        // The retry keeps the requested enabled flag.
        PaymentHandler.onPaymentMethodUpdated = ToggleAutoReloadCallback(enabled)
    }
}
