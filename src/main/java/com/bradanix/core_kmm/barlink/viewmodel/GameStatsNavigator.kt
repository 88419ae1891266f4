/*
 * Opens the game stats screen from the combined pair, passing the stats and only the schedule's
 * list of next games.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.GameStats
import com.bradanix.core_kmm.barlink.data.NextGamesSchedule

internal suspend fun navigateToGameStats(pair: Pair<GameStats?, NextGamesSchedule?>) {
    val (stats, schedule) = pair

    // If either value is null the pair is dropped, so no screen opens until both exist.
    if (stats != null && schedule != null) {
        TriviaHandler.navigate(
            TriviaScreen.GameStatsScreen(
                stats,
                schedule.nextGames,
            )
        )
    }
}
