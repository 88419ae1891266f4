/*
 * Deletes the default payment method only when it matches the method captured before clearing. It
 * then reloads the default method and the auto-reload data.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod

internal class PaymentMethodRemover(private val tempMethod: PaymentMethod?, private val manager: PaymentManager) {
    suspend operator fun invoke(method: PaymentMethod) {
        if (method.matching(tempMethod)) {
            manager.paymentRepo.deletePaymentMethod(method.id)
            manager.getDefaultPaymentMethod(true).apply {
                manager.loadAutoReloadData()
            }
        }
    }
}
