/*
 * Chooses which PurchaseResponse subtype to decode by reading the integer "result" field of the
 * incoming JSON object, the same way payments are handled.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object PurchaseResponseSerializer : JsonContentPolymorphicSerializer<PurchaseResponse>(PurchaseResponse::class) {
	override fun selectDeserializer(element: JsonElement): DeserializationStrategy<PurchaseResponse> {
		// A missing "result" key gives null and therefore Failure. A non-integer result or a
		// non-object element throws. Only the SUCCESS id selects Success.
		val resultCode = element.jsonObject["result"]?.jsonPrimitive?.int
		return when (resultCode) {
			ServerResultCode.SUCCESS.id -> PurchaseResponse.Success.serializer()
			else -> PurchaseResponse.Failure.serializer()
		}
	}
}
