/*
 * Calls onSuccess first, then gives the payment repository the current user and a callback that
 * refreshes player funds.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

suspend fun PaymentManager.updateAutoReloadOnData(
    onSuccess: () -> Unit,
    data: AutoReloadData,
) {
    onSuccess()
    paymentRepo.onUserUpdated(
        user = userRepo.user,
        refreshUserFunds = suspend { refreshPlayerFunds() },
    )
}
