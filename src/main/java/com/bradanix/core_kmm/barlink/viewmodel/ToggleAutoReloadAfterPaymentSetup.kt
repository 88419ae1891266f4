/*
 * Sets a default payment method before enabling auto reload: success calls enableAR, and failure
 * prompts for a method and queues a retry.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun PaymentManager.toggleAutoReloadAfterPaymentSetup(
    enabled: Boolean,
    onSuccess: () -> Unit,
    enableAR: () -> Unit,
) {
    setDefaultPaymentMethod()
        .onFailureWith {
            showMissingPaymentMethodError { showPaymentMethodUI() }
            // Re-handles the current method, if there is one, with an empty status.
            paymentMethod.value?.copy(status = "")
                ?.let { handleNewPaymentMethod(it) }
            // Retry enabling auto reload once a payment method has been added
            onPaymentMethodUpdated = {
                toggleAutoReload(enabled, onSuccess)
            }
        }
        .doSuccess { enableAR() }
}
