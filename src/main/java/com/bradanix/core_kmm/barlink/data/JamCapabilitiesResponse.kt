/*
 * Serializable reply carrying a result code, an execution time and per-mode capabilities.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class JamCapabilitiesResponse(
    val result: Int,
    val executionTime: Long,
    val capabilities: List<JamCapability>
)
