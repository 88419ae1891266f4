/*
 * Models a purchase receipt for kotlinx.serialization, mapping several JSON keys to other property
 * names and giving defaults for absent keys.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON fall back to those values. When
 * "transactionId" is missing, id keeps its sentinel. validationErrorCode is decoded by
 * InvalidPurchaseCodeSerializer and stays null when "validationCode" is absent.
 */
@Serializable
data class ReceiptJson(
    // Int.MIN_VALUE + 1 is used when no transaction id was received
    @SerialName("transactionId") override val id: Int = -2_147_483_647,
    @SerialName("playerSessionProgress") val sessionProgress: Int = 0,
    @SerialName("playerPromoCreditBalance") val promoCreditBalance: Int = 0,
    @SerialName("playerBonusCreditBalance") val bonusCreditBalance: Int = 0,
    val promoCreditsUsed: Int = 0,
    val bonusCreditsUsed: Int = 0,
    val walletBalance: Int = 0,
    @SerialName("validationCode")
    @Serializable(with = InvalidPurchaseCodeSerializer::class)
    val validationErrorCode: InvalidPurchaseCode? = null,
    val allowRetry: Boolean = false,
    val status: String = "",
    @SerialName("result") val resultCode: Int = 0
): WebJson, IdAware<Int>
