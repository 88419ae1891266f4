/*
 * Sets the manager's selected funding-level index to the given value, without range checks.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class SelectedFundingLevelIndexUpdater(private val manager: PaymentManager) {
    suspend operator fun invoke(index: Int) { manager._selectedFundingLevelIndex.value = index }
}
