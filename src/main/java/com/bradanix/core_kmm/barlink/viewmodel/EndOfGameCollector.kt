/*
 * Waits for both the player's end-of-game stats and the next-games schedule, then hands each
 * latest pair to the game stats navigator.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal suspend fun collectEndOfGame(playerClient: TriviaClient.Player, scheduleClient: TriviaClient.Schedule) {
    val playerEndOfGame = playerClient.endOfGameStats
    val schedule = scheduleClient.nextGamesSchedule

    // combine emits nothing until each flow has emitted once; collectLatest cancels a running
    // navigation when a newer pair arrives.
    playerEndOfGame.combine(schedule, ::combineGameStats).collectLatest(::navigateToGameStats)
}
