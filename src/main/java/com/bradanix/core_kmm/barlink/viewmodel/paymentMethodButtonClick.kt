/*
 * Captures the current payment method and clears it, then passes that old value and the freshly
 * loaded default to paymentMethodButtonAction.
 */
package com.bradanix.core_kmm.barlink.viewmodel

suspend fun LegacyPaymentManager.paymentMethodButtonClick() {
    val paymentMethod = _paymentMethod.value
    _paymentMethod.value = null

    getDefaultPaymentMethod().doSuccess { newPaymentMethod ->
        paymentMethodButtonAction(
            paymentMethod, newPaymentMethod
        )
    }
}
