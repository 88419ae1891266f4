/*
 * Deletes a payment method only when it matches the reference, then reloads the default payment
 * method and auto-reload data.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod

suspend fun LegacyPaymentManager.deletePaymentMethodIfMatching(paymentMethod: PaymentMethod, referenceToMatch: PaymentMethod) {
    if (!paymentMethod.matching(referenceToMatch)) {
        return
    }
    paymentRepo.deletePaymentMethod(paymentMethod.id)
    getDefaultPaymentMethod(true)
    loadAutoReloadData()
}
