/*
 * Builds a control message that subscribes to one client type; a null type is sent as JSON null.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SubscribeMessage(clientType: String?): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "Subscribe")
            put("ClientType", clientType)
        }
    }
}
