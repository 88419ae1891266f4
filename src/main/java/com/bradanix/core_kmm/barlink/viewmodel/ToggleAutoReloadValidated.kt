package com.bradanix.core_kmm.barlink.viewmodel

internal class ToggleAutoReloadValidated(
    private val enabled: Boolean,
    private val enableAR: () -> Unit
) : () -> Unit {

    /**
     * Continues with a valid nonce, or shows the missing payment method error.
     */
    override fun invoke() {
        val nonce = PaymentHandler.paymentMethod.value?.nonce
        // isNullOrEmpty covers both a missing payment method and one whose nonce was cleared to
        // empty.
        if (nonce.isNullOrEmpty())
            PaymentHandler.showMissingPaymentMethodError()
        else
            PaymentHandler.launchWithLoading(ToggleAutoReloadWithNonce(enabled, enableAR))
    }
}
