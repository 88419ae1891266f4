/*
 * Publishes the chosen funding-level index through the backing _selectedFundingLevelIndex value.
 */
package com.bradanix.core_kmm.barlink.viewmodel

fun LegacyPaymentManager.setSelectedFundingLevelIndex(fundingLevelIndexValue: Int) {
    _selectedFundingLevelIndex.value = fundingLevelIndexValue
}
