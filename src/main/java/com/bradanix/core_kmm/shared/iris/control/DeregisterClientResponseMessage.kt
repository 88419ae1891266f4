/*
 * Builds the reply to deregistration, reusing the request's Command value and adding a Status,
 * which is JSON null when status is null.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DeregisterClientResponseMessage(clientId: Int, status: String?): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "DeregisterClient")
            put("ClientId", clientId.toString())
            put("Status", status)
        }
    }
}
