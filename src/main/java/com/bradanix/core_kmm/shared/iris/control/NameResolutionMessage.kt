/*
 * Builds a control message asking the router to resolve one client name; a null name is sent as
 * JSON null.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class NameResolutionMessage(name: String?): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "ResolveNames")
            put("Name", name)
        }
    }
}
