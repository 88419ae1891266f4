/*
 * Holds one routed message: integer destination and source addresses, a client type, routing
 * bytes, a bit-flag field, an error code and an optional raw body. The shorter constructors fill
 * defaults. The control constructor builds a control-flagged message with zero addresses from a
 * RouterControlMessage's bytes. The is-getters test single bits of flags against the FLG_
 * constants.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.iris.control.RouterControlMessage
import kotlin.experimental.and

class Message(
    val dest: Int,
    val source: Int,
    val clientType: String,
    val scramblerIndex: Byte,
    val hopCount: Byte,
    val flags: Short,
    val error: Short,
    val body: ByteArray?)
{
    /**
     * hopCount starts at 0.
     */
    constructor(dest: Int, source: Int, clientType: String, scramblerIndex: Byte, flags: Short, error: Short, body: ByteArray?)
        : this(dest, source, clientType, scramblerIndex, 0, flags, error, body)

    /**
     * Defaults clientType to "Unknown" and every routing, flag and error field to zero, so none of
     * the flag getters is true.
     */
    constructor(dest: Int, source: Int, body: ByteArray?)
        : this(dest, source, "Unknown", 0, 0, 0, body)

    constructor(clientType: String, m: RouterControlMessage)
        : this(0, 0, clientType, 0, FLG_CTRL, 0, m.toBytes())

    /**
     * Decoded once as UTF-8 at construction. It is null when body is null and does not follow
     * later changes to the array's contents.
     */
    val bodyAsString = body?.decodeToString()

    /**
     * Example: flags 0x21 sets FLG_CTRL and FLG_BCAST, so isControl and isBroadcast are true and
     * isError is false.
     */
    val isControl: Boolean get() = (flags and FLG_CTRL) != FLG_NONE
    val isError: Boolean get() = (flags and FLG_ERROR) != FLG_NONE
    val isEvent: Boolean get() = (flags and FLG_EVENT) != FLG_NONE
    val isBroadcast: Boolean get() = (flags and FLG_BCAST) != FLG_NONE
    /**
     * A negative dest addresses a group rather than a single client.
     */
    val isGroupDestination: Boolean get() = (dest < 0)

    override fun toString(): String
    {
        return "<Message dest=\"$dest\" source=\"$source\" clientType=\"$clientType\" hopCount=\"$hopCount\" bodyLength=\"${body?.size ?: 0}\" body=\"$bodyAsString\" />"
    }

    override fun hashCode(): Int
    {
        // Hashes only the body contents. Equal messages have equal bodies and so the same hash,
        // while messages that differ only in header fields collide.
        return body?.contentHashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true

        if(other !is Message)
            return false

        // Header fields compare by value and bodies by contents, not by array identity.
        return dest == other.dest
                && source == other.source
                && clientType == other.clientType
                && scramblerIndex == other.scramblerIndex
                && hopCount == other.hopCount
                && flags == other.flags
                && error == other.error
                && ((body == null && other.body == null) || body.contentEquals(other.body))
    }

    companion object
    {
        // These are values for the error field, while the FLG_ constants below are single bits
        // combined in flags.
        const val ERR_NONE: Short = 0x0
        const val ERR_NODEST: Short = 0x01
        const val ERR_BADTYPE: Short = 0x02

        const val FLG_NONE: Short = 0x0
        const val FLG_CTRL: Short = 0x01
        const val FLG_ERROR: Short = 0x02
        const val FLG_AUTH: Short = 0x04
        const val FLG_EVENT: Short = 0x08
        const val FLG_TAP: Short = 0x10
        const val FLG_BCAST: Short = 0x20
    }
}
