/*
 * Decodes artist lists with the Artist element serializer, reshaping the JSON first so a bare
 * element still decodes; encoding goes through the list serializer unchanged.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

object ArtistListSerializer : JsonTransformingSerializer<List<Artist>>(ListSerializer(Artist.serializer())) {
    // A single artist object is read as a one-element list.
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Arrays pass through as they are; any other element, e.g. {"artistId":5}, becomes
        // [{"artistId":5}].
        return element as? JsonArray ?: JsonArray(listOf(element))
    }
}
