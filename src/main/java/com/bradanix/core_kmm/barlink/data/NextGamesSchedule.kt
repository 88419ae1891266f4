package com.bradanix.core_kmm.barlink.data

/**
 * The games coming up after the one that ended; endOfDay when none is left today.
 */
data class NextGamesSchedule(
    val endOfDay: Boolean,
    val upNextGames: List<GameInfo>,
    val elapsedTime: Double,
) {
    val nextGames: List<GameInfo> get() = upNextGames
}
