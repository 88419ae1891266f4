package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

/**
 * Missing JSON fields take these defaults instead of failing decoding.
 */
@Serializable
data class PromoCode(
    val promoCode: String = "",
    // -Int.MAX_VALUE marks a value that was not present in the payload
    val bonusBalance: Int = -Int.MAX_VALUE,
    val bonusCreditsAdded: Int = -Int.MAX_VALUE,
    // Plays the redeemed balance is worth; set by PromoRedeemer, not sent by the server
    val totalPlays: Int = 0
) {
}
