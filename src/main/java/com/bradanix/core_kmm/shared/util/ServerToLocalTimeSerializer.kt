/*
 * Rewrites a JSON string field on deserialization through serverTimeToLocalDateTime with the
 * default zone. A JSON null skips conversion and null goes to toJsonElement, while unparseable
 * text becomes an empty string.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.service.toJsonElement
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal object ServerToLocalTimeSerializer : JsonTransformingSerializer<String>(String.serializer()) {
    override fun transformDeserialize(element: JsonElement) =
        element.jsonPrimitive.contentOrNull?.let { serverTimeToLocalDateTime(it, null) }.toJsonElement()
}
