/*
 * Serializable price entry: only price must be present, while option defaults to 0 and title and
 * description to empty.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class GamePricing(
    val price: Int,
    val option: Int = 0,
    val title: String = "",
    val description: String = ""
)
