/*
 * Runs after nonce validation: with no usable nonce it shows the missing payment method error,
 * otherwise it sets the default payment method and enables auto-reload in a coroutine.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.LoadingStatus
import kotlinx.coroutines.launch

internal class ToggleAutoReloadValidated(
    private val enabled: Boolean,
    private val enableAR: () -> Unit
) : () -> Unit {

    /**
     * Continues with a valid nonce, or shows the missing payment method error.
     */
    override fun invoke() {
        val nonce = PaymentHandler.paymentMethod.value?.nonce
        // Null and empty nonces both count as missing.
        if (nonce.isNullOrEmpty())
            PaymentHandler.showMissingPaymentMethodError()
        else
            PaymentHandler.scope.launch {
                // The spinner stays up while the default payment method is set.
                PaymentHandler.updateIsLoading(LoadingStatus.Spinner)
                ToggleAutoReloadWithNonce(enabled, enableAR)(this)
                PaymentHandler.updateIsLoading(LoadingStatus.None)
            }
    }
}
