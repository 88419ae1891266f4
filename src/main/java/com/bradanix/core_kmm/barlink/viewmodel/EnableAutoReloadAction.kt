/*
 * Builds an auto-reload request from PaymentHandler's currency, selected funding amount and
 * minimum threshold, read when invoked rather than when created, with the enabled flag fixed at
 * construction, and passes it to updateAutoReload.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

internal class EnableAutoReloadAction(private val enabled: Boolean) : () -> Unit {
    /**
     * Updates auto-reload with the current currency and selected funding level.
     */
    override fun invoke() {
        PaymentHandler.updateAutoReload(
            AutoReloadData(
                enabled,
                PaymentHandler.currency.value,
                PaymentHandler.selectedFundingLevel.amount,
                minAmountThreshold = PaymentHandler.autoReloadMinAmount
            )
        )
    }

}
