package com.bradanix.core_kmm.barlink.viewmodel

/**
 * Convenience method to directly set the selected index
 */
fun setSelectedFundingLevelIndex(index: Int) {
    // Stores the index as given; it is not checked against the funding levels here.
    AdyenPaymentManager._selectedFundingLevelIndex.value = index
}
