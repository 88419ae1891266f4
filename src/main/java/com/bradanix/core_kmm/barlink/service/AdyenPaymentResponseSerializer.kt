/*
 * Chooses the concrete AdyenPaymentResponse subtype from the keys present in the JSON object
 * before decoding it.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AdyenPaymentResponseSerializer : JsonContentPolymorphicSerializer<AdyenPaymentResponse>(
    AdyenPaymentResponse::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<AdyenPaymentResponse> {
        return when {
            // Keys are tested in order, so a body with both action and walletBalance decodes as
            // Redirect, and one with neither decodes as Failure.
            element.jsonObject["action"]?.jsonPrimitive?.content != null -> AdyenPaymentResponse.Redirect.serializer()
            element.jsonObject["walletBalance"]?.jsonPrimitive != null -> AdyenPaymentResponse.Success.serializer()
            else -> AdyenPaymentResponse.Failure.serializer()
        }
    }
}
