package com.bradanix.core_kmm.barlink.data

/**
 * A scheduled trivia game: its name and its start time as the server formats it.
 */
data class GameInfo(
    val name: String,
    val startTime: String,
)
