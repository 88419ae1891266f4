/*
 * Builds the router control message whose JSON body holds only a Command field asking for the
 * client type map.
 */
package com.bradanix.core_kmm.shared.iris.control

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ClientTypeMapRequest: RouterControlMessage() {

    init {
        msg = buildJsonObject {
            put("Command", "ClientTypeMapRequest")
        }
    }
}
