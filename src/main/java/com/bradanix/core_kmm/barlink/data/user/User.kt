/*
 * Holds a player's account data decoded from JSON, and derives per-currency wallet lookups,
 * balances and a PlayerAuth from it.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.Currency
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Absent JSON fields take their defaults, and playerId can also be read from an "id" key.
 */
@Serializable
data class User(
    @JsonNames("id") val playerId: Int,
    val authentication: String = "",
    val username: String,
    val accountValidated: Boolean = false,
    val email: String = "",
    val country: String = "",
    val state: String = "",
    val city: String = "",
    val language: String = "",
    val cannotAddFunds: Boolean = false,
    val wallets: List<Wallet> = listOf()
) {
    // True when the user carries a non-empty authentication token
    val hasAuth: Boolean = toPlayerAuth() != null

    /**
     * Returns the first wallet whose currency matches, or null if none does.
     */
    fun getWallet(currency: Currency = AppConfig.defaultCurrency) = wallets.find { it.currency == currency }
    /**
     * A missing wallet yields 0, just like a zero balance.
     */
    fun getBalance(currency: Currency = AppConfig.defaultCurrency) = getWallet(currency)?.balance ?: 0
    /**
     * Returns null when the token is empty, as with the default authentication value.
     */
    fun toPlayerAuth() = PlayerAuth(playerId, authentication).takeIf { it.authToken.isNotEmpty() }
}
