/*
 * Base for Iris messages, each carrying a type string and an id from createUUID.
 */
package com.bradanix.core_kmm.shared.iris

import com.bradanix.core_kmm.shared.util.createUUID
import kotlinx.serialization.Serializable

@Serializable
abstract class BaseIrisMessage(val type: String) {
    val id: String = createUUID()
}
