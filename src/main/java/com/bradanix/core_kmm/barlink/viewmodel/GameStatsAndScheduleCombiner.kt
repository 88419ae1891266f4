/*
 * Bundles the stats and schedule unchanged, nulls included, leaving the null checks to
 * navigateToGameStats.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.GameStats
import com.bradanix.core_kmm.barlink.data.NextGamesSchedule

internal suspend fun combineGameStats(
    stats: GameStats?,
    schedule: NextGamesSchedule?,
): Pair<GameStats?, NextGamesSchedule?> = stats to schedule
