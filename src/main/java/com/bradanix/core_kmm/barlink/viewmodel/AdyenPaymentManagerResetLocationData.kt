package com.bradanix.core_kmm.barlink.viewmodel

suspend fun AdyenPaymentManager.resetLocationData() {
    // Resetting location data only reloads payment methods; nothing else is cleared.
    loadPaymentMethods()
}
