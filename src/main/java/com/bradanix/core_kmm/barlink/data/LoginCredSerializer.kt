/*
 * Decodes JSON into a LoginCred subtype by checking the object's keys, since the data has no type
 * discriminator.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object LoginCredSerializer : JsonContentPolymorphicSerializer<LoginCred>(LoginCred::class) {
    override fun selectDeserializer(element: JsonElement): KSerializer<out LoginCred> {
        // A source key selects SSO whatever its value, and any other object decodes as AMI. A
        // non-object element makes jsonObject throw.
        return if (element.jsonObject.containsKey("source")) LoginCred.SSO.serializer()
        else LoginCred.AMI.serializer()
    }
}
