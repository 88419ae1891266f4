package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

suspend fun AdyenPaymentManager.toggleAutoReload(enabled: Boolean, minAmountThreshold: Int, goToReceipt: Boolean) {
    // Currency and top-up amount come from current manager state, not from the caller.
    updateAutoReload(
        AutoReloadData(
        enabled = enabled,
        topUpCurrency = currency.value,
        topUpAmount = selectedFundingLevel.amount,
        minBalanceThreshold = minAmountThreshold
    ), goToReceipt)

}
