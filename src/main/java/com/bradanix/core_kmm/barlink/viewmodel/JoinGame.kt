/*
 * Joins a trivia game for the chosen player client. It connects and registers through irisMgr,
 * asks the client to connect, then waits for the first gameJoined result. A failure shows a
 * GameError and stops early. On success it sets the join status, restores the answers and total
 * score, starts play and fetches the tournament schedule. Any thrown exception is logged and
 * resets trivia.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.barlink.data.AnswerHistory
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler.GameError
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler.JoinStatus
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.flow.first

internal suspend fun TriviaHandler.joinGame(selectedClient: TriviaClient.Player, userName: String, location: BaseLocation) {
    runCatching {
        // If connecting or registering fails, the join ends here, before the game connection is
        // tried.
        if (!irisMgr.connectAndRegister(selectedClient, ConfigManager.getApiKey(ApiKey.IRIS).orEmpty())) {
            showGameError(GameError.Disconnected)
            return
        }

        selectedClient.connectToGame(userName, location, isPlayerInTournament)
        // Only the first emission is awaited, so later gameJoined values are not seen by this
        // call.
        val gameJoined = selectedClient.gameJoined.first()
            .onFailureWith<BaseFailure<*>> {
                // A failure that is not a ResultError, or a code that matches no ServerResultCode
                // entry, falls back to UNKNOWN and so shows FailToJoinUser.
                val errorCode = (it.error as? BaseError.ResultError)?.code ?: ServerResultCode.UNKNOWN.id
                val error = ServerResultCode.entries.firstOrNull { it.id == errorCode } ?: ServerResultCode.UNKNOWN
                when (error) {
                    ServerResultCode.TRIVIA_OFFLINE -> {
                        showGameError(GameError.DeviceOffline)
                    }
                    else -> {
                        showGameError(GameError.FailToJoinUser)
                    }
                }
            }.dataOrNull ?: return

        joinState.value = joinState.value.copy(status = if (isPlayerInTournament) JoinStatus.JoinedTournament else JoinStatus.Joined)

        isDeviceConnected = true
        onJoinGame(gameJoined.gameDetails)
        // With no answers listed yet, the unanswered slots that onJoinGame set stay, one a question.
        answerList = gameJoined.answerHistory.ifEmpty { answerList }

        runCatching {
            logger.d { "JS - got new game data $gameJoined, \noriginalKey=${gameJoined.gameDetails.answerKey}\nscrambledAnswerKey=${gameJoined.gameDetails.scrambledAnswerKey}" }
        }.logException("dSafe")

        // Keeps answers only up to the last finished question and pairs each with questionList at
        // the same index. For example, a last finished qIdx of 2 keeps 3 answers, and with no
        // finished question none are kept.
        answerHistory = gameJoined.answerHistory.take(engine.getLastFinishedQuestion()?.qIdx?.plus(1).orZero().toInt()).mapIndexed { index, answer ->
            AnswerHistory(gameJoined.gameDetails.questionList[index], answer.score, answer.isCorrect)
        }

        // A negative sum is clamped to zero; scores of 5 and -8 give 0.
        _totalScore.value = answerHistory.sumOf { it.score }.coerceAtLeast(0)

        runCatching {
            logger.d { "JS - joined answerHistory $answerHistory" }
        }.logException("dSafe")
        playGame(selectedClient, gameJoined.gameDetails, gameJoined.scheduleId, location.id)
        getTournamentSchedule()
    }.logException("Exception in connecting to game: restarting trivia").onFailure {
        // Exceptions thrown by any step above, including playGame and getTournamentSchedule, reach
        // this reset.
        resetTrivia()
    }
}
