/*
 * Rewrites a server time string through serverTimeToLocalDateTime with the BarLinkFromServer
 * format before the plain String serializer decodes it.
 */
package com.bradanix.core_kmm.shared.util

import com.bradanix.core_kmm.shared.service.toJsonElement
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object CustomServerToLocalTimeSerializer : JsonTransformingSerializer<String>(String.serializer()) {
    /**
     * A non-primitive element makes jsonPrimitive throw, while JSON null skips the conversion.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return element
            .jsonPrimitive.contentOrNull
            ?.let { serverTimeToLocalDateTime(it, DateFormatType.BarLinkFromServer) }
            .toJsonElement()
    }
}
