package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Each launched joinedGameSession job is added to newGameJobs. It runs in TriviaHandler.scope, so
 * a newer game does not cancel it through collectLatest.
 */
internal suspend fun collectNewGames(scheduleClient: TriviaClient.Schedule, newGameJobs: MutableList<Job>) {
    // Null details are skipped, so only real games trigger a join.
    scheduleClient.gameDetails
        .filterNotNull()
        .collectLatest { gameDetails ->
            runCatching {
                if (KmLogging.isLoggingDebug)
                    logger.debug(logger.tagName) { "JS - new game has started $gameDetails" }
            }.logException("dSafe")

            TriviaHandler.onJoinGame(gameDetails)
            newGameJobs.add(TriviaHandler.scope.launch {
                joinedGameSession()
            })
        }
}

// Once a new game has been joined, the tournament schedule (and with it the standings and scores)
// is fetched again, as after the first join.
private fun joinedGameSession() {
    TriviaHandler.getTournamentSchedule()
}
