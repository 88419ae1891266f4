/*
 * Holds a serializable funding tier: an amount in hundredths, the credits it buys, optional bonus
 * credits, and a currency encoded through CurrencySerializer.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

@Serializable
data class FundingLevel(
    val amount: Int,
    val credits: Int,
    val bonusCredits: Int = 0,
    @Serializable(with = CurrencySerializer::class) val currency: Currency = AppConfig.defaultCurrency
) {
    /**
     * Integer division drops the remainder, so an amount of 1999 becomes 19.
     */
    val amountInDollars: Int = amount / 100
    val displayPrice: String = currency.symbol + amountInDollars
}
