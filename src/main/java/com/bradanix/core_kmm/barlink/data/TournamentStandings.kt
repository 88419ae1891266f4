/*
 * Serializable holder pairing a tournament ID with its Standing list and paging values.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class TournamentStandings(
    val tournamentId: Int,
    val standings: List<Standing>,
    val resultsPerPage: Int,
    val page: Int,
)
