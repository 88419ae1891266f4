/*
 * Builds a control message carrying a Types string alongside its Command; a null types value is
 * written as JSON null.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ClientTypeMapResponse(types: String?): RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "ClientTypeMapRequest")
            put("Types", types)
        }
    }
}
