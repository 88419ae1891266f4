/*
 * Holds a bottom sheet and a payment method as a no-argument function, which passes that method to
 * the sheet's selectPaymentMethod when invoked.
 */
package com.bradanix.garrorix.util.bottomsheets

import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.PaymentMethod

internal class PaymentMethodSelectAction(
    private val bottomSheet: BottomSheet.PaymentMethodList,
    private val paymentMethod: PaymentMethod
) : () -> Unit {
    override fun invoke() {
        bottomSheet.selectPaymentMethod(method = paymentMethod)
    }
}
