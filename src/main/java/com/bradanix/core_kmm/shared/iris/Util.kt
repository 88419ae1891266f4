/*
 * Packs and unpacks big-endian integers in byte arrays. It also adds a JSON send helper to
 * IIrisClient, which serializes a value with myJson and passes the bytes to the client's own send.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import io.ktor.utils.io.core.toByteArray
import kotlinx.serialization.encodeToString

fun readShort(bytes: ByteArray, offset: Int): Short {
    // Each byte is masked with 0xFF so a negative byte adds 255 instead of sign-extending; bytes
    // 0x01, 0x02 give 258, and offset + 1 must be inside the array.
    return (bytes[offset].toInt() and 0xFF shl 8 or (bytes[offset + 1].toInt() and 0xFF)).toShort()
}

fun readInt(bytes: ByteArray, offset: Int): Int {
    // Same masking as readShort over four bytes, the first byte being the most significant.
    return bytes[offset].toInt() and 0xFF shl 24 or
            (bytes[offset + 1].toInt() and 0xFF shl 16) or
            (bytes[offset + 2].toInt() and 0xFF shl 8) or
            (bytes[offset + 3].toInt() and 0xFF)
}

// Writes the number big-endian, using as many bytes as its type holds.
fun writeNum(bytes: ByteArray, offset: Int, num: Number) {
    val size: Int = when (num) {
        is Int -> 4
        is Short -> 2
        is Byte -> 1
        else -> {
            throw IllegalArgumentException("invalid number $num")
        }
    }

    for (i in 0 until size) {
        // Each step shifts one byte less: Short 258 writes 0x01 then 0x02, and toByte keeps only
        // the low eight bits.
        bytes[offset + i] = (num.toInt() ushr (size - i - 1) * 8).toByte()
    }
}

inline fun <reified T> IIrisClient.send(name: String, message: T): Boolean {
    // Logging is wrapped in runCatching, so a failure while logging is caught instead of stopping
    // the send.
    logger.runCatching {
        d { "sendExt:  IN - name=$name, message: $message" }
    }.logException("dSafe")
    val didSend = send(name, myJson.encodeToString(message).toByteArray())
    logger.runCatching {
        d { "sendExt:  OUT didSend: $didSend" }
    }.logException("dSafe")
    return didSend
}
