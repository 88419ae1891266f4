/*
 * Deserializes a JSON string holding server time by converting it with convertServerTimeToLocal
 * before the string serializer decodes it. Encoding is not transformed.
 */
package garrorix.libraries.repositories.util

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object ServerToLocalTimeSerializer : JsonTransformingSerializer<String>(String.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // A JSON null gives null here, which skips conversion and passes null on to toJsonElement.
        // An object or array makes jsonPrimitive throw.
        val serverTime = element.jsonPrimitive.contentOrNull
        val localTime = serverTime?.let { convertServerTimeToLocal(it) }

        return localTime.toJsonElement()
    }
}
