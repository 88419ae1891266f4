package com.bradanix.core_kmm.barlink.viewmodel

/**
 * Fetches the Adyen client key and loads the payment methods
 */
internal suspend fun initializeAdyenInfo() {
    AdyenPaymentManager.adyenPaymentRepo.getAdyenInfo()
        .doSuccess { key ->
            AdyenPaymentManager.adyenClientKey = key
            // Methods load only after the client key is stored; if fetching the key fails, neither
            // happens.
            AdyenPaymentManager.loadPaymentMethods()
        }
}
