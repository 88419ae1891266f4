package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.isTrue

import kotlinx.coroutines.CoroutineScope

internal class ToggleAutoReloadTask(private val enabled: Boolean) : suspend (CoroutineScope) -> Unit {

    /**
     * Enables auto-reload directly if the default payment method matches the current one,
     * otherwise validates the nonce first.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Shared by both branches, so either path sends the same enabled flag.
        val enableAutoReload = EnableAutoReloadAction(enabled)
        // A failed lookup yields null instead of ending the task.
        val paymentMethod = PaymentHandler.getDefaultPaymentMethod().dataOrNull
        if (paymentMethod?.matching(PaymentHandler.paymentMethod.value).isTrue())
            enableAutoReload()
        else
            PaymentHandler.validateNonce(ToggleAutoReloadValidated(enabled, enableAutoReload))
    }

}
