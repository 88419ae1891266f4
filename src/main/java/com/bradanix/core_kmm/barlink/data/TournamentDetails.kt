/*
 * Serializable tournament record whose start and end times are held as strings, not parsed.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class TournamentDetails(val tournamentId: Int, val name: String, val sponsorName: String, val channel: String, val startTime: String, val endTime: String)
