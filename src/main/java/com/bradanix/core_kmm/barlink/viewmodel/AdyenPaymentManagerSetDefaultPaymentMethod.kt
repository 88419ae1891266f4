/*
 * Saves the chosen default payment method, then reloads the payment methods after a successful
 * save.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod

suspend fun AdyenPaymentManager.saveDefaultPaymentMethod(method: PaymentMethod) {
    adyenPaymentRepo.setPaymentMethod(method).doSuccess {
        loadPaymentMethods()
    }
}
