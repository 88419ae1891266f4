package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.util.Resource

suspend fun AdyenPaymentManager.updateDropInHandler(dropInHandleData: Resource<PaymentMethod>) {
    // A Resource without data sets the current payment method to null.
    _paymentMethod.value = dropInHandleData.dataOrNull
}
