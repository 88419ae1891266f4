package com.bradanix.core_kmm.barlink.viewmodel

suspend fun AdyenPaymentManager.onUserStateChanged() {
    paymentRepo.onUserUpdated(userRepo.user, onUserStateChanged = {
        userRepo.getPlayerFunds()
        setLocationData()

        if (!isInitialized) {
            initializeState()
        }
        paymentRepo.getLatestTransaction()
        if (playerData?.autoReloadData == null) {
            // Fetched only while playerData holds no auto-reload data; existing settings are not
            // refreshed here.
            paymentRepo.getAutoReloadData()
        }
    })
}
