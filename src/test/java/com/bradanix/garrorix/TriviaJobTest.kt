package com.bradanix.garrorix

import android.os.Looper
import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClientCreds
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaEngine
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.iris.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The app's trivia clock (TriviaEngine's timeline, its seconds): question 1, its answers, its reveal
private const val QUESTION_1 = TriviaEngine.WAIT_NEXT_GAME_TIME
private const val ANSWERS_1 = QUESTION_1 + TriviaEngine.SHOW_QUESTION_TIME
private const val REVEAL_1 = ANSWERS_1 + TriviaEngine.MAX_ANSWER_TIME

/** The Trivia tab's way in to a game: Continue, the nickname kept, then PLAY (no tournament entry). */
fun Screen.joinTrivia() {
    click("Trivia")
    click("Continue")
    click("Skip and Play Now")
    click("PLAY")
    waitUntil("joined") { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.Joined && TriviaHandler.scheduleClient != null }
}

/**
 * The stand-in runs a game 50x faster (--trivia-scale 0.02), while the app's [TriviaEngine] keeps its own clock at
 * real speed and only jumps when synced. So a test plays the clock: when the stand-in's next game has started, the app
 * has taken it (its engine set to the game's start) and it asks its first question (as the app's schedule client
 * hears them), [moveClock] moves the engine (`engine.sync(t, true)`, the app's own "force trivia to a time" hook).
 */
fun atTheStandInsFirstQuestion(moveClock: suspend (TriviaEngine) -> Unit): Deferred<Unit> = CoroutineScope(Dispatchers.IO).async {
    val schedule = TriviaHandler.scheduleClient!!
    // The latest game started, kept current: where its first question came before the test listened, the next game's counts
    val game = schedule.gameDetails.stateIn(this)
    schedule.showQuestion.first { it.questionNumber == 0 }
    while (TriviaHandler.playerClient?.eventIndex != game.value.eventIndex) delay(10)      // set last as the app takes a game
    coroutineContext.cancelChildren()
    moveClock(TriviaHandler.engine)
}

/** Trivia through the screens against the stand-in (Iris trivia on `tv.server.trivia6`, user/update). */
@RunWith(RobolectricTestRunner::class)
class TriviaJobTest {
    private val screen = Screen()

    @Test
    fun aPlayerSetsANicknameJoinsTriviaAndScoresAnAnswer() {
        val activity = screen.launchSignedIn(LoginCred.AMI("trivia${System.currentTimeMillis()}@example.com", "Trivia123"))
        val me = CoreNavigator.user.value!!
        screen.checkInAt(activity, "Blue Note Tavern")

        // The Trivia tab: welcome, the nickname (user/update), PLAY
        screen.click("Trivia")
        screen.click("Continue")
        val nickname = "quiz_${me.playerId}"
        screen.typeBeside("You are playing as", nickname)
        screen.click("Save Username")
        screen.waitUntil("the nickname saved") { stubPlayer(me.playerId)["username"]!!.jsonPrimitive.content == nickname }
        screen.click("PLAY")
        screen.waitUntil("joined") { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.Joined && TriviaHandler.scheduleClient != null }
        assertEquals(nickname, TriviaHandler.joinState.value.username)

        // The stand-in's next game: its first question's answers with 15.5 s left; a tap on the answer the venue's TV
        // shows as correct, at its letter (the app's answer key for this venue)
        val atQuestion1 = atTheStandInsFirstQuestion { it.sync(ANSWERS_1 + 1.0, true) }
        screen.waitUntil("the stand-in's first question", 60_000) { atQuestion1.isCompleted }
        screen.waitFor("1/12")
        screen.click(TriviaHandler.questionDetails.value!!.correctAnswer.name)
        // its answer bar runs out on the screen's clock (the main looper's), then the app's trivia clock reaches the reveal
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((TriviaEngine.MAX_ANSWER_TIME * 1000).toLong()))
        TriviaHandler.engine.sync(REVEAL_1, true)
        screen.waitFor(activity.getString(R.string.nice_job))
        screen.waitFor("+1000")

        // The game's end: the stand-in's score of what was submitted
        screen.waitUntil("the stand-in's score of 1000") {
            stubPlayer(me.playerId)["triviaGames"]?.jsonArray.orEmpty().any { it.jsonObject["score"]!!.jsonPrimitive.int == 1000 }
        }
    }
}

/**
 * TriviaHandler.onClickAnswer's scoring, on which the trivia job's points rest: 100 points a second left of the answer
 * time (at most 1000, which the trivia job gets), counted at the reveal, and only for a correct answer.
 */
@RunWith(RobolectricTestRunner::class)
class TriviaScoringRuleTest {
    @Test
    fun aCorrectAnswerScoresTheSecondsLeftAndAWrongOneNothing() {
        val engine = TriviaHandler.engine
        engine.sync(0.0, true)            // a new game begins, so nothing of an earlier one is kept
        TriviaHandler.onJoinGame(GameDetails("Rules", 1001, 3, 0, List(12) { Question(it + 1, "q$it", "a$it") },
            List(12) { AnswerOption.entries[it % 4] }, 0.0))
        fun answer(q: Int, answersAt: Double, correct: Boolean) {
            engine.sync(answersAt - TriviaEngine.SHOW_QUESTION_TIME, true)
            TriviaHandler.showQuestion(q)
            engine.sync(answersAt, true)
            TriviaHandler.showAnswers(q)
            val right = TriviaHandler.questionDetails.value!!.correctAnswer
            TriviaHandler.onClickAnswer((if (correct) right else AnswerOption.entries.first { it != right }).id)
            TriviaHandler.onAnswerTimeEnded(q)
        }
        try {
            // Question 1 with 7.5 s left (less the moments the test takes, up to a quarter second on a busy machine): 750 points
            answer(0, ANSWERS_1 + 9.0, correct = true)
            val score = TriviaHandler.totalScore.value
            assertTrue("$score", score in 725..750)
            // Question 2, wrong with 15.5 s left: nothing
            answer(1, ANSWERS_1 + TriviaEngine.MAX_ANSWER_TIME + TriviaEngine.SHOW_CORRECT_TIME + TriviaEngine.TIME_BEFORE_NEXT_QUESTION +
                TriviaEngine.SHOW_QUESTION_TIME + 1.0, correct = false)
            assertEquals(AnswerState.INCORRECT, TriviaHandler.answer.value!!.state)
            assertEquals(score, TriviaHandler.totalScore.value)
        } finally {
            engine.close()
        }
    }
}

/** A join in the last two seconds before the next game: past the timeline's final event (WaitNextGameIn2Sec, 1198.5 s). */
@RunWith(RobolectricTestRunner::class)
class TriviaLateJoinTest {
    @Test
    fun aJoinInTheLastSecondsBeforeTheNextGameWaitsForIt() {
        try {
            TriviaHandler.onJoinGame(GameDetails("Late", 1001, 3, 0, List(12) { Question(it + 1, "q$it", "a$it") },
                List(12) { AnswerOption.entries[it % 4] }, 1199.5))
            assertEquals(TriviaEngine.GameState.WaitNextGameIn2Sec, TriviaHandler.engine.currState.value)
        } finally {
            TriviaHandler.engine.close()
        }
    }

    /** A join before the game has ranked anyone or heard any answer: empty SortedPlayers and AnswersAndScores. */
    @Test
    fun aJoinBeforeAnyRankingOrAnswerIsReported() = runBlocking {
        val client = TriviaClient.Player(TriviaClientCreds.PlayerSingle(7))
        val joined = async(start = CoroutineStart.UNDISPATCHED) { client.gameJoined.first() }
        client.onMessage(Message(0, 0, """{"message.type":"GameJoinedSuccessfully","GameName":"Pub Quiz~Nightly","Content":"q~a",
            "QuestionNumber":0,"TimeStartOfNextGame":"20:00:00","ElapsedTime":0.0,"BeforeFirstEvent":true,"PlayingGame":true,
            "EventIndex":4,"CorrectIndex":"1","ConnectedPlayers":1,"SortedPlayers":"","AnswersAndScores":"",
            "FailedToPostGameStats":false,"EndOfDay":false,"ScheduleID":3}""".encodeToByteArray()))
        val game = withTimeout(5_000) { joined.await() }.dataOrNull!!
        assertEquals(4, game.gameDetails.eventIndex)
        assertEquals(emptyList<Int>(), game.sortedPlayers)
        assertEquals(emptyList<Any>(), game.answerHistory)
    }
}
