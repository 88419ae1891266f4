/*
 * Converts a map from PlayerPreferencesJson.Keys to nullable strings to and from a JSON array of
 * objects, each with a "name" and a "value" field. Both directions go through JSON element types
 * and myJson, so the decoder and encoder passed in are expected to be JSON ones.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.toJsonElement
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

@ExperimentalSerializationApi
object PlayerPreferencesSerializer: KSerializer<Map<PlayerPreferencesJson.Keys, String?>> {
    override val descriptor = buildClassSerialDescriptor(PlayerPreferencesSerializer::class.java.simpleName) {
        element("listPair", listSerialDescriptor(PairSerializer(PlayerPreferencesJson.Keys.serializer(), String.serializer()).descriptor))
    }

    /**
     * If two entries decode to the same key, associate keeps the value of the later one, and an
     * empty array gives an empty map.
     */
    override fun deserialize(decoder: Decoder): Map<PlayerPreferencesJson.Keys, String?> {
        val array = decoder.decodeSerializableValue(JsonArray.serializer())
        // Entries whose name is not a known key are skipped
        return array.filter {
            // The check also fails, dropping the entry, when the element is not an object or has
            // no "name", because jsonObject and !! throw inside runCatching.
            runCatching { myJson.decodeFromJsonElement<PlayerPreferencesJson.Keys>(it.jsonObject["name"]!!) }.isSuccess
        }.associate { myJson.decodeFromJsonElement<PlayerPreferencesJson.Keys>(it.jsonObject["name"]!!) to it.jsonObject.optString("value") }
    }

    override fun serialize(encoder: Encoder, value: Map<PlayerPreferencesJson.Keys, String?>) {
        // Entries are written in the map's own iteration order.
        encoder.encodeSerializableValue(ListSerializer(JsonObject.serializer()), value.map {
            JsonObject(mapOf(
                "name" to myJson.encodeToJsonElement(it.key),
                "value" to it.value.toJsonElement()
            ))
        })
    }
}
