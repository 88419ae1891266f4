/*
 * Sends new auto-reload settings, and on success refreshes the user's funds through the payment
 * repository.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.util.processFailure

suspend fun AdyenPaymentManager.updateAutoReloadRequest(autoReloadData: AutoReloadData, goToReceipt: Boolean) {
    paymentRepo.setAutoReload(autoReloadData).processFailure().doSuccess {
        // The payment success handler runs only when enabling with goToReceipt set; disabling
        // never triggers it.
        if (autoReloadData.enabled && goToReceipt) {
            FundsHandler.onPaymentSuccess()
        }
        paymentRepo.onUserUpdated(
            user = userRepo.user,
            updateCall = {
                userRepo.getPlayerFunds()
            })
    }
}
