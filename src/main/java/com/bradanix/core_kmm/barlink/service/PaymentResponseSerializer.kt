/*
 * Chooses which PaymentResponse subtype to decode by reading the integer "result" field of the
 * incoming JSON object. Only after that choice is the rest of the object parsed.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.PaymentResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object PaymentResponseSerializer : JsonContentPolymorphicSerializer<PaymentResponse>(
	PaymentResponse::class
) {
	override fun selectDeserializer(element: JsonElement): DeserializationStrategy<PaymentResponse> {
		// A missing "result" key yields null, which falls through to Failure. A non-integer result
		// or a non-object element throws instead.
		val resultCode = element.jsonObject["result"]?.jsonPrimitive?.int
		return when (resultCode) {
			ServerResultCode.SUCCESS.id -> PaymentResponse.Success.serializer()
			else -> PaymentResponse.Failure.serializer()
		}
	}
}
