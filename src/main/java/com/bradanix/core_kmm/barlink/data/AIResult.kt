/*
 * Serializable result pairing a creation timestamp string with a list of AIResponse outputs.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key created_at maps to createdAt, while output keeps its property name.
 */
@Serializable
data class AIResult(
    @SerialName("created_at")
    val createdAt: String,
    val output: List<AIResponse>,
)
