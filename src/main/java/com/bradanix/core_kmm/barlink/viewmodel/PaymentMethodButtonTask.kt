package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun paymentMethodButtonTask(){
        // Clear the current method, reload the default one and delete it if it still matches the cleared one.
        val method = PaymentHandler._paymentMethod.value
        PaymentHandler._paymentMethod.value = null
        PaymentHandler.getDefaultPaymentMethod()
        .doSuccess { defaultPaymentMethod ->
            if(defaultPaymentMethod.matching(method)){
                // Nothing is deleted when the lookup fails or the default no longer matches.
                PaymentHandler.paymentRepo.deletePaymentMethod(defaultPaymentMethod.id)
                PaymentHandler.getDefaultPaymentMethod(true)
                PaymentHandler.loadAutoReloadData()
            }
        }
    }
