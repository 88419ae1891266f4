/*
 * Payload holding a currency decoded by CurrencySerializer plus a list of FundingLevel entries;
 * neither property has a default, so both keys must be present.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

@Serializable
internal data class FundingLevelsResponse(
    @Serializable(CurrencySerializer::class) val currency: Currency,
    val fundingLevels: List<FundingLevel>
)
