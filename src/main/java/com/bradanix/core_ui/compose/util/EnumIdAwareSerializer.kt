package com.bradanix.core_ui.compose.util

import com.bradanix.core_ui.util.classID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Generic enum type 'T' kotlinx.serialization converter that translates to primitive string or int of id
 * @param keys Generic enum type of json-supported keys
 * @param default Default enum value to use if the id is unknown or decoding fails
*/
abstract class EnumIdAwareSerializer<T: IdAware<*>>(keys: Array<T>, private val default: T): KSerializer<T> {

    init {
        // Only the first key's id type is checked; it picks INT or STRING encoding for every key.
        require(keys.isNotEmpty())
        require(keys.first().id is String || keys.first().id is Int)
    }

    /**
     * If ids repeat, the last key with that id wins.
     */
    private val map = keys.associateBy { it.id }
    private val isInt = keys.first().id is Int

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(classID,
        if (isInt) PrimitiveKind.INT else PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: T) {
        if (isInt) {
            // The cast assumes every key shares the first key's id type, else ClassCastException.
            encoder.encodeInt(value.id as Int)
        } else {
            encoder.encodeString(value.id as String)
        }
    }

    override fun deserialize(decoder: Decoder): T {
        // Unknown ids and decode errors both return default instead of throwing.
        return runCatching { map[if (isInt) decoder.decodeInt() else decoder.decodeString()] }
            .getOrNull() ?: default
    }

}
