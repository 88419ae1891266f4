/*
 * Builds the registration request with a client's name, type, group type, credentials and message
 * id; null values become JSON null, which getString reads back as "".
 */
package com.bradanix.core_kmm.shared.iris.control

import com.bradanix.core_kmm.shared.iris.GroupType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RegisterClientMessage(
    name: String?,
    clientType: String,
    groupType: GroupType,
    username: String?,
    password: String?,
    messageId: String?,
): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "RegisterClient")
            put("ClientName", name)
            put("ClientType", clientType)
            // GroupType is sent as its toString() text.
            put("GroupType", groupType.toString())
            put("Username", username)
            put("Password", password)
            // "Message.Id" is one flat key containing a dot, not a nested object.
            put("Message.Id", messageId)
        }
    }
}
