/*
 * Carries a player's currency and balances, falling back to the default currency and zero for any
 * field absent when deserializing, and can reduce itself to a Wallet.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.shared.service.CurrencySerializer
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable

@Serializable
data class PlayerFunds(
    @Serializable(with = CurrencySerializer::class)
    val currency: Currency = BaseAppConfig.defaultCurrency,
    val walletBalance: Int = 0,
    val playerCashPromoBalance: Int = 0,
    val playerPromoBalance: Int = 0,
    val playerBonusBalance: Int = 0,
    val playerSessionProgress: Int = 0
) {
    /**
     * Only currency and walletBalance carry over; the cash promo, promo, bonus and session
     * progress values are dropped.
     */
    fun toWallet() : Wallet {
        return Wallet(currency, walletBalance)
    }
}
