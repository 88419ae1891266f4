/*
 * Serializable wallet with a currency code and integer balance; isEmpty is true when currency
 * equals the default value.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class WalletJson(
    val currency: String = "",
    val balance: Int = 0
) : WebJson {
    override fun isEmpty() = currency == ""
}
