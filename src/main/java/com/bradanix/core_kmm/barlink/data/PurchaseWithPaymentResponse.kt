/*
 * Models a purchase-with-payment outcome as Success, carrying payment and purchase transaction ids
 * plus a result code, or Failure, carrying only the result code.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.service.PurchaseWithPaymentResponseSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding of the sealed type go through a custom serializer.
 */
@Serializable(with = PurchaseWithPaymentResponseSerializer::class)
sealed interface PurchaseWithPaymentResponse {

    @Serializable
    data class Success(
        val paymentTransactionId: Int,
        val purchaseTransactionId: Int,
        val result: Int
    ) : PurchaseWithPaymentResponse

    @Serializable
    data class Failure(
        val result: Int
    ) : PurchaseWithPaymentResponse
}
