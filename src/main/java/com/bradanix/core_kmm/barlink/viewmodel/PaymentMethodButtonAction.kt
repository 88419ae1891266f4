/*
 * Clears the current payment method, then fetches the default one. On success, it passes that
 * method and the cleared value to PaymentMethodRemover.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod

internal class PaymentMethodButtonAction(private val manager: PaymentManager) {
    suspend operator fun invoke() {
        val tempMethod: PaymentMethod? = manager._paymentMethod.value
        manager._paymentMethod.value = null
        manager.getDefaultPaymentMethod().doSuccess { method -> PaymentMethodRemover(tempMethod, manager).invoke(method) }
    }
}
