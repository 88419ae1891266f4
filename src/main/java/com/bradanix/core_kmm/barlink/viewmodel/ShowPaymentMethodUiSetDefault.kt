/*
 * Suspending step that sets the default payment method via PaymentHandler.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun showPaymentMethodUiSetDefault() {
    PaymentHandler.setDefaultPaymentMethod()
}
