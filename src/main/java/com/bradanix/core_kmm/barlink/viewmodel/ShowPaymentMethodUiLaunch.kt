/*
 * Launches setting the default payment method in PaymentHandler.scope; invoke returns without
 * waiting.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.launch

internal object ShowPaymentMethodUiLaunch: () -> Unit {
    override fun invoke() {
        PaymentHandler.scope.launch {
            showPaymentMethodUiSetDefault()
        }
    }
}
