/*
 * Holds a user record decoded from JSON by kotlinx.serialization; every field has a default, so
 * absent keys still decode. It reports whether the user counts as signed in and finds a wallet and
 * its balance by currency, with getBalance reusing getWallet's case-insensitive match.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_kmm.barlink.data.Wallet
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The id default, Int.MIN_VALUE + 1, is negative, so a record lacking an id is never
 * authenticated.
 */
@Serializable
data class UserJson(val authentication: String = "",
						  @JsonNames("playerId") override val id: Int = Int.MIN_VALUE + 1,
						  val username: String = "",
						  val email: String = "",
						  val country: String = "",
						  val state: String = "",
						  val city: String = "",
						  val language: String = "",
						  val cannotAddFunds: Boolean = false,
						  val accountValidated: Boolean = false,
						  val wallets: List<Wallet> = listOf(),
						  @JsonNames("paypalAvailable") val isPayPalAvailable: Boolean = false,
						  @JsonNames("venmoAvailable") val isVenmoAvailable: Boolean = false,
						  val logOutReason:LogOutReason? = null,
): WebJson, IdAware<Int> {


    /**
     * Needs both a positive id and a non-empty token: id 7 with authentication "" gives false.
     */
    val isAuthenticated
        get() = id > 0 && authentication.isNotEmpty()

    /**
     * Returns the first wallet whose currency id matches ignoring case, or null if none does.
     */
    fun getWallet(currency: String?): Wallet? {
        return wallets.find { it.currency.id.equals(currency, ignoreCase = true) }
    }

    /**
     * A missing wallet yields 0, the same as an empty one.
     */
    fun getBalance(currency: String?): Int {
        return getWallet(currency)?.balance ?: 0
    }


}
