/*
 * Represents a payment outcome as a success with the wallet balance or a failure with a result and
 * reason code, decoded through PaymentResponseSerializer.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.InvalidPaymentCodeSerializer
import com.bradanix.core_kmm.barlink.service.PaymentResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PaymentResponseSerializer::class)
sealed interface PaymentResponse{
    @Serializable
    data class Success(
        val walletBalance : Int
    ): PaymentResponse

    @Serializable
    data class Failure(
        val result: Int,
        @Serializable(with = InvalidPaymentCodeSerializer::class)
        val reasonCode: InvalidPaymentCode = InvalidPaymentCode.Generic
    ): PaymentResponse
}
