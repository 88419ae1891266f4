/*
 * Serializable slot holding start and end times as raw and formatted string pairs, plus a color, a
 * game name and a JamMode.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class JamSlot(
    val startTime: String,
    val formattedStartTime: String,
    val endTime: String,
    val formattedEndTime: String,
    val color: String,
    val gameName: String,
    val mode: JamMode
)
