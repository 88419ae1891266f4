/*
 * Holds a balance in one currency, with CurrencySerializer converting the currency during
 * serialization; the balance defaults to zero.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

@Serializable
data class Wallet(	
    @Serializable(with = CurrencySerializer::class) val currency: Currency,	
    val balance: Int = 0	
)
