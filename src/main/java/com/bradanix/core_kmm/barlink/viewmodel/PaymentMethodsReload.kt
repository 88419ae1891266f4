package com.bradanix.core_kmm.barlink.viewmodel

/**
 * Reloads payment methods after a payment method deletion
 */
internal fun reloadPaymentMethodsAfterDelete(
    @Suppress("UNUSED_PARAMETER") ignored: Unit
) {
    // Reloads the whole list so the deleted method no longer shows.
    AdyenPaymentManager.loadPaymentMethods()
}
