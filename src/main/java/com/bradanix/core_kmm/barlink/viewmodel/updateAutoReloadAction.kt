/*
 * Calls FundsHandler.onPaymentSuccess only if auto reload is enabled and goToReceipt is true.
 * paymentRepo.onUserUpdated runs in every case.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

suspend fun LegacyPaymentManager.updateAutoReloadAction(
    autoReloadData: AutoReloadData, goToReceipt: Boolean
) {
    if (autoReloadData.enabled && goToReceipt) {
        FundsHandler.onPaymentSuccess()
    }

    paymentRepo.onUserUpdated(
        userRepo.user
    ) { userRepo.getPlayerFunds() }
}
