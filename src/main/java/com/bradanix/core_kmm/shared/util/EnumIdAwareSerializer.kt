/*
 * Serializes an enum-like IdAware type as its id, either Int or String. An id map is built once
 * from the given keys. Any undecodable or unknown id falls back to the supplied default value.
 */
package com.bradanix.core_kmm.shared.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumIdAwareSerializer<T : IdAware<*>>(keys: Array<T>, private val default: T) : KSerializer<T> {
    private val map: Map<Any?, T> = keys.associateBy { it.id }
    private val isInt: Boolean
    final override val descriptor: SerialDescriptor

    init {

        require(keys.isNotEmpty())
        // Only the first key's id type is checked. It decides both the primitive kind and whether
        // serialize casts ids to Int or to String.
        require(keys.first().id is String || keys.first().id is Int)

        isInt = keys.first().id is Int

        descriptor = PrimitiveSerialDescriptor(keys.first()::class.qualifiedName ?: javaClass.name, if (isInt) PrimitiveKind.INT else PrimitiveKind.STRING)
    }

    override fun serialize(encoder: Encoder, value: T) {
        if (isInt) encoder.encodeInt(value.id as Int)
        else encoder.encodeString(value.id as String)
    }

    /**
     * A failed decode and an id missing from the map both return the default instead of throwing.
     */
    override fun deserialize(decoder: Decoder): T {
        return runCatching {
            map[if (isInt) decoder.decodeInt() else decoder.decodeString()]
        }.getOrNull() ?: default
    }
}
