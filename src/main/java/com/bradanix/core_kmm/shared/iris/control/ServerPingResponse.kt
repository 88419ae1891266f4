/*
 * Builds the reply to a server ping, naming the responding client and echoing the ping's message
 * id; a null result is sent as JSON null.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ServerPingResponse(messageId: String, clientName: String, result: String?): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "ServerPingResponse")
            put("ClientName", clientName)
            // This key is MessageId, without the dot used by the registration messages.
            put("MessageId", messageId)
            put("Result", result)
        }
    }
}
