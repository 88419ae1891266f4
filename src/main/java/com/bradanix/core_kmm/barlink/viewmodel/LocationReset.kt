package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.Currency

/**
 * Resets the location data when the currency changes
 */
internal fun resetLocationOnCurrency(currency: Currency) {
    // Any currency passed in clears the location data the same way.
    AdyenPaymentManager.resetLocationData()
}
