/*
 * Builds auto-reload settings from the current currency and the selected funding level's amount,
 * then passes them with goToReceipt to updateAutoReloadRequest.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

suspend fun AdyenPaymentManager.toggleAutoReloadRequest(enabled: Boolean, minAmountThreshold: Int, goToReceipt: Boolean) {
    updateAutoReloadRequest(
        AutoReloadData(
        enabled = enabled,
        currency = currency.value,
        amount = selectedFundingLevel.amount,
        minAmountThreshold = minAmountThreshold
    ), goToReceipt)

}
