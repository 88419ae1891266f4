/*
 * Builds the reply to a name lookup, using the same Command as the request plus Name, Status and
 * ClientId.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class NameResolutionResponseMessage(
    name: String?,
    clientId: Int,
    status: String?
): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "ResolveNames")
            put("Name", name)
            put("Status", status)
            // ClientId is a JSON number here, unlike the string ids in the other messages;
            // getString still returns its digits.
            put("ClientId", clientId)
        }
    }
}
