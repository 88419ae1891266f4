/*
 * Holds a control message as a JSON object. Subclasses fill it in their init blocks, which replace
 * the empty object set by the protected constructor; parsed JSON can also be wrapped, and fields
 * are read back as strings.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

open class RouterControlMessage {

    protected var msg: JsonObject

    protected constructor() {
        msg = JsonObject(mapOf())
    }

    constructor(msg: JsonObject) {
        this.msg = msg
    }

    /**
     * Decodes the bytes as UTF-8; input that is not valid JSON, or not a JSON object, throws.
     */
    constructor(message: ByteArray): this(Json.parseToJsonElement(message.decodeToString()) as JsonObject)

    /**
     * A missing key or JSON null gives ""; a nested object or array throws.
     */
    fun getString(key: String): String = msg[key]?.jsonPrimitive?.contentOrNull ?: ""

    override fun toString(): String {
        return msg.toString()
    }

    fun toBytes(): ByteArray {
        return kotlin.runCatching {
            toString().encodeToByteArray()
        }.getOrElse {
            // Only the failure's message is kept, not its type or stack.
            throw RuntimeException(it.message)
        }
    }
}
