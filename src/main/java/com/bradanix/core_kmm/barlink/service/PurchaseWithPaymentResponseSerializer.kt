/*
 * Picks the Success or Failure serializer for PurchaseWithPaymentResponse by reading the integer
 * "result" field before the body is decoded.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object PurchaseWithPaymentResponseSerializer : JsonContentPolymorphicSerializer<PurchaseWithPaymentResponse>(PurchaseWithPaymentResponse::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<PurchaseWithPaymentResponse> {
        // A missing "result" key gives null and falls through to Failure, while a non-object
        // payload or non-integer result throws instead.
        return when (
            element.jsonObject["result"]?.jsonPrimitive?.int
        ) {
            // Only an exact match with the SUCCESS id selects Success, and any other code decodes
            // as Failure.
            ServerResultCode.SUCCESS.id -> PurchaseWithPaymentResponse.Success.serializer()
            else -> PurchaseWithPaymentResponse.Failure.serializer()
        }
    }
}
