/*
 * Turns a SelectionCode into a bare integer and back, so in JSON it appears as a number rather
 * than an object.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Written as its id; an unknown id decodes as Unknown(id), as getFromId gives.
 */
object SelectionCodeSerializer : KSerializer<SelectionCode> {
    /**
     * Declaring an INT primitive tells formats to expect a number, not a structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SelectionCode", PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: SelectionCode) = encoder.encodeInt(value.id)
    /**
     * The int is passed straight to getFromId, so decoding never fails for an unrecognised id.
     */
    override fun deserialize(decoder: Decoder): SelectionCode = SelectionCode.getFromId(decoder.decodeInt())
}
