/*
 * Replays a fixed trivia schedule against the clock and publishes each state change through a
 * state flow. sync sets the base timestamp and current index from an elapsed game time, then
 * starts a coroutine that waits for each next offset and advances. The index and base timestamp
 * are shared by that ticker and the query methods, so their answers follow the ticker's position.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

import com.bradanix.core_kmm.barlink.util.toMillis
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.nowMillis
import com.bradanix.core_kmm.shared.util.orZero
import kotlin.math.abs
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TriviaEngine: ScopeHolder() {
    private var baseTime: Long = 0L
    private var lastIdx: Int = 0

    sealed class GameState {
        data object GameStarted: GameState()
        data class ShowQuestion(val qIdx: Int): GameState()
        data class ShowAnswers(val qIdx: Int): GameState()
        data class ShowCorrectAnswer(val qIdx: Int): GameState()
        data object MidGameBreak: GameState()
        data class WaitNextQuestion(val nextIdx: Int): GameState()
        data object GameFinished: GameState()
        data object WaitNextGame: GameState()
        data object WaitNextGameIn2Sec: GameState()
    }

    companion object {
        /**
         * All durations here are seconds, the same unit as the Event start offsets.
         */
        const val WAIT_NEXT_GAME_TIME = 35.0
        const val SHOW_QUESTION_TIME = 8
        const val MAX_ANSWER_TIME = 16.5
        const val PROGRESS_TIME = 10
        const val SHOW_CORRECT_TIME = 5
        const val TIME_BEFORE_NEXT_QUESTION = 27

        val MID_GAME_TIME = (3.minutes + 20.seconds).inWholeSeconds.toDouble()
        val TIME_BETWEEN_GAMES = (5.minutes + 8.seconds).inWholeSeconds.toDouble()
    }

    data class Event(
        val startTime: Double,
        val state: GameState
    )

    /**
     * From a question's ShowQuestion time t, the answers come at t+8, the correct answer at t+24.5
     * and the wait event at t+29.5; question 0 starts at 35, so its answers come at 43, the
     * correct answer at 59.5, WaitNextQuestion(1) at 64.5 and question 1 at 91.5.
     */
    private val timeMap = buildList {
        var time = 0.0
        add(Event(time, GameState.GameStarted))
        time += WAIT_NEXT_GAME_TIME
        for(qIdx in 0..<12) {
            add(Event(time, GameState.ShowQuestion(qIdx)))
            time += SHOW_QUESTION_TIME
            add(Event(time, GameState.ShowAnswers(qIdx)))
            time += MAX_ANSWER_TIME
            add(Event(time, GameState.ShowCorrectAnswer(qIdx)))
            time += SHOW_CORRECT_TIME
            val waitForNext = qIdx + 1
            val timeWaitForNext = when(waitForNext) {
                // After index 5 a 200-second MidGameBreak replaces the usual wait; after the last
                // question no wait event is added, so GameFinished starts at that same offset.
                6 -> {
                    add(Event(time, GameState.MidGameBreak))
                    MID_GAME_TIME
                }
                12 -> 0.0
                else -> {
                    add(Event(time, GameState.WaitNextQuestion(waitForNext)))
                    // Questions 3 and 9 get an extra answer-length pause before the next one
                    TIME_BEFORE_NEXT_QUESTION + MAX_ANSWER_TIME.takeIf {
                        waitForNext == 3 || waitForNext == 9
                    }.orZero().toDouble()
                }
            }
            time += timeWaitForNext
        }
        add(Event(time, GameState.GameFinished))
        time += 0.5
        add(Event(time, GameState.WaitNextGame))
        /**
         * No event follows this one, so the ticker stops here until sync is called again.
         */
        time += TIME_BETWEEN_GAMES -2
        add(Event(time, GameState.WaitNextGameIn2Sec))

    }
    private val _currState = MutableStateFlow(timeMap.first().state)
    val currState = _currState.asStateFlow()

    /**
     * Wraps to the first event when the current one is the last.
     */
    private val nextEvt: Event
        get() = timeMap.getOrNull(lastIdx +1) ?: timeMap.first()

    /**
     * The first value is the length of the current interval; the second is the seconds left until
     * the next event, its offset minus the seconds elapsed since baseTime.
     */
    fun getTimeUntilNextEvent(): WaitTime {
        return WaitTime(
            nextEvt.startTime - (timeMap[lastIdx].startTime),
            nextEvt.startTime + (baseTime - nowMillis()) / 1000.0
        )
    }

    /**
     * The current event counts once it has started; the result is null until question 0's correct
     * answer has been shown.
     */
    fun getLastFinishedQuestion(): GameState.ShowCorrectAnswer?{
        val nextEvt = nextEvt

        return timeMap.findLast {
            it.startTime < nextEvt.startTime && it.state is GameState.ShowCorrectAnswer
        }?.state as? GameState.ShowCorrectAnswer
    }

    fun sync(elapsedTime: Double, force: Boolean) {
        // baseTime is the clock time at which offset zero would have fallen.
        val newBaseTime = nowMillis() - elapsedTime.toMillis()
        // Without force, the schedule is only replaced when the recomputed base lies within 0.5 of
        // the stored one.
        if (force || abs(newBaseTime - baseTime) < 0.5) {
            baseTime = newBaseTime
            // Past the final event's start, indexOfFirst returns -1 and the final event is current.
            // Landing exactly on a start makes that event current; 40.0 makes ShowQuestion(0)
            // current.
            var nextIdx = timeMap.indexOfFirst { elapsedTime <= it.startTime }.takeIf { it >= 0 } ?: timeMap.size
            if (elapsedTime == timeMap.getOrNull(nextIdx)?.startTime) {
                lastIdx = nextIdx
                nextIdx++
            } else {
                // A negative elapsed time gives index -1 here, so GameStarted is used instead.
                lastIdx = (nextIdx -1).coerceAtLeast(0)
            }

            _currState.value = timeMap[lastIdx].state
            logger.d { TAG + " joinGame elapsedTime: $elapsedTime, lastEvt: ${timeMap[lastIdx]} nextEvt: ${timeMap.getOrNull(nextIdx)}" }
            run()
        }
    }

    private fun run(){
        // Cancels any earlier ticker so only one loop advances lastIdx.
        close()
        scope.launch {
            // Each new state starts the wait for the following event; collectLatest drops an
            // unfinished wait when another value arrives.
            _currState.collectLatest { currState ->
                val nextEvt = timeMap.getOrNull(lastIdx +1)
                if (nextEvt != null) {
                    logger.d {
                        val waitTime = getTimeUntilNextEvent().timeUntilSec
                        val elapsedTime = nowMillis() - baseTime
                        "new currState last ${currState}, next $nextEvt, waitTime: $waitTime, elapsedTime: $elapsedTime"
                    }
                    val waitTime = getTimeUntilNextEvent().timeUntilSec.toMillis()
                    // When the target is already past, delay returns at once, so a late ticker
                    // catches up event by event.
                    delay(waitTime)
                    // The index moves before the state is set, because the new state resumes this
                    // collector, which reads lastIdx+1.
                    lastIdx += 1
                    _currState.value = nextEvt.state
                } else {
                    // After the last event this cancels the ticker itself.
                    close()
                }
            }
        }
    }

    fun close() {
        logger.d { TAG + " close" }
        // Only child jobs are cancelled, so the scope stays usable for the next run.
        scope.coroutineContext.cancelChildren()
    }
}
