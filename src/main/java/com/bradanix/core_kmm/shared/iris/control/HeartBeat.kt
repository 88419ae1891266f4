/*
 * Builds a heartbeat control message with a free-text Message and the Long time written as a
 * decimal string, not a JSON number.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class HeartBeat(time: Long, message: String): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "HeartBeat")
            put("Time", time.toString())
            put("Message", message)
        }
    }
}
