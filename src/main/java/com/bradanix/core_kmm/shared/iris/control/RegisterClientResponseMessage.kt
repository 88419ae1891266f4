/*
 * Builds the reply to registration: it echoes the client's name, type, group type and message id,
 * and adds the ClientId as a decimal string and a Status. Nullable values become JSON null.
 */
package com.bradanix.core_kmm.shared.iris.control

import com.bradanix.core_kmm.shared.iris.GroupType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RegisterClientResponseMessage(
    clientId: Int,
    status: String?,
    name: String?,
    clientType: String?,
    groupType: GroupType,
    messageId: String?,
): RouterControlMessage() {
    init {
        msg = buildJsonObject {
            put("Command", "RegisterClient")
            put("ClientId", clientId.toString())
            put("Status", status)
            put("ClientName", name)
            put("ClientType", clientType)
            put("GroupType", groupType.toString())
            put("Message.Id", messageId)
        }
    }
}
