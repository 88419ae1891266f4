/*
 * Clears the location data through resetLocationData, regardless of which currency is passed.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.Currency

fun LegacyPaymentManager.resetLocationOnCurrencyChange(currency: Currency) {
    resetLocationData()
}
