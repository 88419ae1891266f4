package com.bradanix.core_kmm.barlink.data

/**
 * National results of a finished game for the player's location and for the player (you).
 */
data class GameStats(
    val yourLocationScore: Int,
    val yourLocationNationalRank: Int,
    val numNationalLocations: Int,
    val you: PlayerGameStats,
)
