package garrorix.libraries.repositories.data.json

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

// Accepts a single artist object as well as an array of artists.
object ArtistListSerializer : JsonTransformingSerializer<List<ArtistJson>>(
    ListSerializer(ArtistJson.serializer())
) {
    /**
     * A bare object becomes a one-element list, so {...} decodes like [{...}], while arrays pass
     * through unchanged.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return (element as? JsonArray) ?: JsonArray(listOf(element))
    }
}
