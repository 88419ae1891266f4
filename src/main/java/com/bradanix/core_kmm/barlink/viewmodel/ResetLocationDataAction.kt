/*
 * Suspending action that fetches the default payment method via PaymentHandler.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun resetLocationDataAction() {
    PaymentHandler.getDefaultPaymentMethod()
}
