/*
 * Builds the control message that deregisters a client, sending its numeric id as a decimal
 * string, so 42 becomes "42".
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DeregisterClientMessage(clientId: Int): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "DeregisterClient")
            put("ClientId", clientId.toString())
        }
    }
}
