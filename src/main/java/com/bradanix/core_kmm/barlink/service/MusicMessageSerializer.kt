/*
 * Chooses a MusicMessage deserializer from the JSON's "message.type" field. Only the
 * PredictiveSearch response type is accepted, and it decodes as RawSearchResponse.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.iris.search.MusicMessage
import com.bradanix.core_kmm.barlink.iris.search.MusicMessageType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MusicMessageSerializer :
    JsonContentPolymorphicSerializer<MusicMessage>(MusicMessage::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<MusicMessage> {
        // "message.type" is one literal key containing a dot, not a nested path. If the key is
        // absent, messageType is null, and the else branch throws with null in its text.
        return when (val messageType =
            element.jsonObject["message.type"]?.jsonPrimitive?.content) {
            MusicMessageType.PredictiveSearch.response ->
                MusicMessage.RawSearchResponse.serializer()

            else -> throw IllegalArgumentException("MusicMessageSerializer - Unexpected Music Message Type - $messageType")
        }
    }
}
