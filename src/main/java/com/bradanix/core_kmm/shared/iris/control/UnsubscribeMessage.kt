/*
 * Builds the control message that unsubscribes from the given client type, which cannot be null
 * here.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class UnsubscribeMessage(clientType: String): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "Unsubscribe")
            put("ClientType", clientType)
        }
    }
}
