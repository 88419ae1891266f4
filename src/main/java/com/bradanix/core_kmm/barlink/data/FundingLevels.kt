/*
 * Holds one currency together with a list of funding levels for kotlinx.serialization, encoding
 * the currency through CurrencySerializer.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

@Serializable
data class FundingLevels(
    @Serializable(with = CurrencySerializer::class) val currency: Currency,
    val fundingLevels: List<FundingLevel>
)
