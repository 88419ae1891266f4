package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.util.Resource
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

suspend fun AdyenPaymentManager.updateDropInHandler(dropInHandleData: Resource<PaymentMethod>) {
    // A Resource without data sets the current payment method to null.
    _paymentMethod.value = dropInHandleData.dataOrNull
    if (dropInHandleData.dataOrNull != null) {
        // The retry stored while no method was selected runs once, now that one is.
        val onUpdated = onPaymentMethodUpdated
        onPaymentMethodUpdated = null
        onUpdated?.invoke()
    }
}

/** Coroutine body that follows the payment method selected in the given drop-in handler. */
internal fun updateDropInHandlerBlock(dropInHandler: BaseDropInHandler): suspend CoroutineScope.() -> Unit = {
    dropInHandler.paymentMethod.collectLatest { AdyenPaymentManager.updateDropInHandler(it) }
}
