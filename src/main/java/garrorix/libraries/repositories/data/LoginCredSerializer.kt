package garrorix.libraries.repositories.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object LoginCredSerializer : JsonContentPolymorphicSerializer<LoginCred>(LoginCred::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<LoginCred> {
        // Only the presence of a "source" key, or of Passkey's "json" key, matters, and any other
        // object decodes as AMI. A non-object element throws.
        return if ("source" in element.jsonObject) SSO.serializer()
            else if ("json" in element.jsonObject) Passkey.serializer() else AMI.serializer()
    }
}
