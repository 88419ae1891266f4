/*
 * Holds a user's profile fields and wallets decoded from JSON, with currency-based wallet and
 * balance lookups. Missing optional fields take defaults, and "id" is also accepted when decoding
 * playerId.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class User(
    @JsonNames("id")
    val playerId: Int,
    val authentication: String = "",
    val username: String,
    val accountValidated: Boolean = false,
    val email: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val language: String = "",
    val cannotAddFunds: Boolean = false,
    val wallets: List<Wallet> = emptyList()
) {
    /**
     * Returns the first wallet whose currency matches, or null; any later duplicates are ignored.
     */
    fun getWallet(currency: Currency = AppConfig.defaultCurrency): Wallet? {
        return wallets.firstOrNull { it.currency == currency }
    }

    /**
     * Gives 0 when no matching wallet exists, so a missing wallet reads like an empty one.
     */
    fun getBalance(currency: Currency = AppConfig.defaultCurrency): Int {
        return getWallet(currency)?.balance ?: 0
    }

    fun toPlayerAuth(): PlayerAuth {
        return PlayerAuth(playerId, authentication)
    }
}
