/*
 * Carries one player's scores for a tournament, plus the page number and page size.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

/**
 * The serialization plugin requires Scores to be serializable as well.
 */
@Serializable
data class PlayerScoreDetails(
    val playerId: Int,
    val playerName: String,
    val tournamentId: Int,
    val scores: List<Scores>,
    val resultsPerPage: Int,
    val page: Int
)
