package com.bradanix.core_kmm.barlink.viewmodel

/**
 * Stateless object, so one shared instance serves every invocation.
 */
internal object ShowPaymentMethodUiValidate: () -> Unit {
    override fun invoke() {
        // validate the nonce, then set the default payment method
        PaymentHandler.validateNonce(ShowPaymentMethodUiLaunch)
    }
}
