/*
 * Serializable record tying a day, as both a number and text, to one JamSlot with string start and
 * end times.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class JamSession(
    val day: Int,
    val dayEnum: String,
    val slot: JamSlot,
    val startsAt: String,
    val endsAt: String
)
