/*
 * Writes each IdAware value as its id, using an int or string primitive chosen from the first
 * key's id type. On decoding, it looks the id up in a table built from keys and falls back to
 * default.
 */
package garrorix.libraries.repositories.util

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumIdAwareSerializer<T : IdAware<*>>(keys: Array<T>, private val default: T) : KSerializer<T> {
    private val map = keys.associateBy { it.id }
    private val isInt: Boolean

    init {
        require(keys.isNotEmpty())
        // Only the first key's id type is checked. Every other key is assumed to match it, because
        // isInt and the descriptor kind both come from this one key.
        require(keys.first().id is String || keys.first().id is Int)
        isInt = keys.first().id is Int
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        javaClass.simpleName,
        if (isInt) PrimitiveKind.INT else PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: T) {
        if (isInt) {
            encoder.encodeInt(value.id as Int)
        } else {
            encoder.encodeString(value.id as String)
        }
    }

    /**
     * A decode error or an unknown id both yield default. So an id of 7 that no key has decodes to
     * default rather than throwing.
     */
    override fun deserialize(decoder: Decoder): T {
        return runCatching {
            (if (isInt) decoder.decodeInt() else decoder.decodeString()).let { map[it] }
        }.getOrNull() ?: default
    }
}
