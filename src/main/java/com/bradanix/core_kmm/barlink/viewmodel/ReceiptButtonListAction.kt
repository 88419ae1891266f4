/*
 * Emits the held purchase to _doPurchase, then leaves the receipt screen.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object ReceiptButtonListAction: () -> Unit {
    override fun invoke() {
        // When no purchase is held, neither step runs.
        PaymentHandler._purchase.value?.also { value ->
            PaymentHandler._doPurchase.tryEmit(value)
            PaymentHandler.exitReceiptScreen()
        }
    }
}
