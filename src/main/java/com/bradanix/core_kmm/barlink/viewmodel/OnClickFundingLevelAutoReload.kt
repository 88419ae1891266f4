/*
 * Click action that selects a funding level by index, then updates auto-reload with that level's
 * amount.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

internal class OnClickFundingLevelAutoReload(private val index: Int,private val arData: AutoReloadData): () -> Unit{
    override fun invoke() {
        PaymentHandler.setFundingLevelIndex(index)
        // selectedFundingLevel is read only after the index above is set.
        PaymentHandler.updateAutoReload(arData.copy(amount = PaymentHandler.selectedFundingLevel.amount))
    }
}
