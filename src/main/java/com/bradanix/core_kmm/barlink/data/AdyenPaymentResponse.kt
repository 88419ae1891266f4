/*
 * Models a payment reply as one of three outcomes: success with an optional wallet balance, a
 * redirect, or a failure.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.AdyenPaymentResponseSerializer
import com.bradanix.core_kmm.barlink.service.InvalidPaymentCodeSerializer
import com.bradanix.core_kmm.barlink.service.ResultCodeSerializer
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import kotlinx.serialization.Serializable

/**
 * Decoding and encoding of the interface are delegated to AdyenPaymentResponseSerializer instead
 * of the default polymorphic scheme.
 */
@Serializable(with = AdyenPaymentResponseSerializer::class)
sealed interface AdyenPaymentResponse {

    @Serializable
    data class Success(
        val walletBalance : Int?
    ) : AdyenPaymentResponse

    @Serializable
    data class Redirect(
        val transactionId: Int,
        val action: String,
    ) : AdyenPaymentResponse

    /**
     * Defaults let a failure decode from partial data; an empty object yields FAILED, an empty
     * message and Generic.
     */
    @Serializable
    data class Failure(
        @Serializable(with = ResultCodeSerializer::class)
        val result: ServerResultCode = ServerResultCode.FAILED,
        val message: String = "",
        @Serializable(with = InvalidPaymentCodeSerializer::class)
        val reasonCode: InvalidPaymentCode = InvalidPaymentCode.Generic,
    ) : AdyenPaymentResponse
}
