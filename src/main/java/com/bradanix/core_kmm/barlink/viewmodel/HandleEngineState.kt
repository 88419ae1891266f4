/*
 * Turns each trivia engine state change into a screen navigation or a TriviaHandler action. A next
 * event at most one second away overrides every state but GameFinished and shows the wait-to-join
 * screen. Finished games count toward a rating prompt. WaitNextGame refreshes capabilities in the
 * background and alerts when trivia is not running. WaitNextGameIn2Sec queues a delayed reset in
 * newGameJobs, the same list collectNewGames appends to.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.JamMode
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaEngine
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.GameFinishedScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.MidGameBreakScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.WaitNextGameScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.WaitNextQuestionScreen
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen.WaitToJoinScreen
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.diamondedge.logging.KmLogging
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal suspend fun handleEngineState(state: TriviaEngine.GameState, newGameJobs: MutableList<Job>) {
    runCatching {
        if (KmLogging.isLoggingDebug)
            logger.debug(logger.tagName) { "engine state changed: newState=$state, timeUntil: ${TriviaHandler.timeUntilNextEvent.timeUntilSec}" }
    }.logException("dSafe")

    // For example, timeUntilSec 0.8 during ShowQuestion still goes to WaitToJoinScreen, while
    // GameFinished always reaches its own branch, so the finished screen is not skipped.
    if (TriviaHandler.timeUntilNextEvent.timeUntilSec <= 1.0 && state != TriviaEngine.GameState.GameFinished) {
        TriviaHandler.navigate(WaitToJoinScreen)
    }
    else {
        when (state) {
            is TriviaEngine.GameState.GameStarted -> {
                TriviaHandler.navigate(WaitNextGameScreen(TriviaHandler.currGame?.name ?: ""))
            }
            is TriviaEngine.GameState.ShowQuestion -> {
                TriviaHandler.showQuestion(state.qIdx)
            }
            is TriviaEngine.GameState.ShowAnswers -> {
                TriviaHandler.showAnswers(state.qIdx)
            }
            is TriviaEngine.GameState.ShowCorrectAnswer -> {
                TriviaHandler.onAnswerTimeEnded(state.qIdx)
            }
            is TriviaEngine.GameState.WaitNextQuestion -> {
                // The screen gets nextIdx plus one, e.g. nextIdx 2 shows 3.
                TriviaHandler.navigate(WaitNextQuestionScreen(state.nextIdx + 1))
            }
            is TriviaEngine.GameState.MidGameBreak -> {
                TriviaHandler.navigate(MidGameBreakScreen)
            }
            is TriviaEngine.GameState.GameFinished -> {
                // The counter is bumped before the check, so the prompt fires on the 3rd, 6th, 9th
                // finished game, and only when showReview() is true.
                ++TriviaHandler.gameSessionCounter
                if (TriviaHandler.purchaseRepo.showReview() && TriviaHandler.gameSessionCounter % 3 == 0)
                    TriviaHandler._showRate.value = true
                TriviaHandler.navigate(GameFinishedScreen)
            }
            is TriviaEngine.GameState.WaitNextGame -> {
                // The capability refresh and alert run in a separate coroutine, so the navigation
                // below happens without waiting for them.
                TriviaHandler.scope.launch {
                    CheckedInHandler.refreshJamCapabilities()
                    val triviaCap = FeatureManager.capabilities.value.firstOrNull { it.mode == JamMode.TRIVIA }
                    if (triviaCap != null && !triviaCap.running) {
                        val title = local(CoreRes.strings.trivia_game_over_alert_title)
                        // Uses the next scheduled start time when one exists, otherwise falls back
                        // to the nothing-scheduled message.
                        val text = triviaCap.next?.startsAt?.let {
                            local(CoreRes.strings.trivia_game_over_alert_message, BaseAppConfig.appTriviaName, BaseLocaleHandler.displayDateTime(
                                it,
                                DateFormatType.ZBased, DateFormatType.TriviaTournamentFormat
                            ))
                        } ?: local(CoreRes.strings.trivia_nothing_scheduled_message, BaseAppConfig.appTriviaName)
                        val button = DynamicButton(local(CoreRes.strings.ok))
                        CoreNavigator.sendAlert(CustomAlert.Default(title, text, button))
                    }
                }
                // Leaves the finished screen in place if the game just ended instead of replacing
                // it with the join screen.
                if (TriviaHandler.screen.value != GameFinishedScreen)
                    TriviaHandler.navigate(WaitToJoinScreen)
            }
            TriviaEngine.GameState.WaitNextGameIn2Sec -> newGameJobs.add(TriviaHandler.scope.launch {
                // Reset unless a different game has started during the wait
                val eventIndex = TriviaHandler.currGame?.eventIndex
                delay(10.seconds)
                // Resets only if the current game's eventIndex matches the one read before the
                // delay; a different index means a new game began, so nothing is reset.
                TriviaHandler.currGame?.eventIndex?.let { newEventIndex ->
                    if (eventIndex == newEventIndex) {
                        TriviaHandler.resetTrivia()
                    }
                } ?: run {
                    TriviaHandler.resetTrivia()
                }
            })
        }
    }
}
