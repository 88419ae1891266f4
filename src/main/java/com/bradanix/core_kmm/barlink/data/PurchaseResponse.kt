/*
 * Models the two outcomes of a purchase request. A custom serializer on the sealed interface
 * chooses between the Success and Failure data classes when decoding.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.InvalidPurchaseCodeSerializer
import com.bradanix.core_kmm.barlink.service.PurchaseResponseSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = PurchaseResponseSerializer::class)
sealed interface PurchaseResponse {

    /**
     * Only transactionId, walletBalance and amountUsed lack defaults, so input missing one of them
     * fails to decode; the other numbers default to zero.
     */
    @Serializable
    data class Success(
        val transactionId: Int,
        @SerialName("playerSessionProgress") val sessionProgress: Int = 0,
        @SerialName("playerPromoCreditBalance") val promoBalance: Int = 0,
        @SerialName("playerBonusCreditBalance") val bonusBalance: Int = 0,
        @SerialName("playerCashPromoBalance") val cashPromoBalance: Int = 0,
        val walletBalance: Int,
        val amountUsed: Int,
        val bonusUsed: Int = 0,
        val promoUsed: Int = 0,
        val cashPromoUsed: Int = 0,
        val status: String = "",
        @SerialName("acGamePlayInstruction") val gameInstructions: GameInstructions? = null
    ) : PurchaseResponse

    @Serializable
    data class Failure(
        val result: Int,
        val allowRetry: Boolean,
        val retryId: String? = null,
        @Serializable(with = InvalidPurchaseCodeSerializer::class)
        val validationCode: InvalidPurchaseCode = InvalidPurchaseCode.INVALID_LOCATION_ID
    ) : PurchaseResponse
}
