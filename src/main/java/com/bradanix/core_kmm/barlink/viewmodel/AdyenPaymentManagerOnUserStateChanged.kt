package com.bradanix.core_kmm.barlink.viewmodel

suspend fun AdyenPaymentManager.onUserUpdated() {
    paymentRepo.onUserUpdated(userRepo.user, updateCall = {
        userRepo.getPlayerFunds()

        // Without a client key the Adyen info (and then the payment methods) is fetched again.
        if (adyenClientKey.isEmpty()) {
            initializeAdyenInfo()
        }
        if (autoReloadData.value == null) {
            // Fetched only while the manager holds no auto-reload data; existing settings are not
            // refreshed here.
            paymentRepo.getAutoReload()
        }
    })
}
