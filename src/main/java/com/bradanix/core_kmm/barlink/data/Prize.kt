/*
 * Serializable record tying a prize string to a range of ranks.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class Prize(
    val startRank: Int,
    val endRank: Int,
    val prize: String
)
