package garrorix.libraries.repositories.data.json

import com.bradanix.core_kmm.shared.service.emptyJson

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer

/**
 * Unwraps a device list to its first element, or to an empty object if the list is empty.
 */
internal object UnwrappingDeviceListSerializer : JsonTransformingSerializer<DeviceJson>(DeviceJson.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // An empty array becomes an empty object, so every DeviceJson field needs a default. Extra
        // elements are dropped, and non-array input passes through unchanged.
        if (element is JsonArray) return element.firstOrNull() ?: emptyJson
        return element
    }
}
