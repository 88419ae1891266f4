package com.bradanix.core_kmm.barlink.data

/**
 * The player's national rank among totalPlayers, the player of the hour and the player's score.
 */
data class PlayerGameStats(
    val rank: Int,
    val totalPlayers: Int,
    val playerOfTheHour: String,
    val totalScore: Int,
    val isPlayerOfTheHour: Boolean,
)
