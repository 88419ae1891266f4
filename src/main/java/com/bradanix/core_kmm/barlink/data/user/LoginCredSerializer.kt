package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object LoginCredSerializer : JsonContentPolymorphicSerializer<LoginCred>(LoginCred::class) {
    // A missing or null "source" is treated as an AMI credential, except the empty object that
    // Passkey encodes to.
    override fun selectDeserializer(element: JsonElement): KSerializer<out LoginCred> {
        // Only "source" decides the type. Any other string, Google included, yields SSO; a
        // non-object element or a non-primitive "source" throws.
        return when (element.jsonObject["source"]?.jsonPrimitive?.contentOrNull) {
            AccountSource.AMI.name, null ->
                if (element.jsonObject.isEmpty()) LoginCred.Passkey.serializer() else LoginCred.AMI.serializer()
            else -> LoginCred.SSO.serializer()
        }
    }
}
