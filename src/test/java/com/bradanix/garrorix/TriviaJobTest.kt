package com.bradanix.garrorix

import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.LocationSource
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.ShowQuestion
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClient
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaClientCreds
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaEngine
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.viewmodel.CheckedInHandler
import com.bradanix.core_kmm.barlink.viewmodel.Tab
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.barlink.viewmodel.TriviaScreen
import com.bradanix.core_kmm.shared.iris.ConnectionState
import com.bradanix.core_kmm.shared.iris.IIris
import com.bradanix.core_kmm.shared.iris.IIrisClient
import com.bradanix.core_kmm.shared.iris.INameResolverCallback
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.util.Success
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Job A19 through the program's own code against the stand-in (stubs/backend, Iris trivia on `tv.server.trivia6`).
 *
 * The stand-in runs the game's timeline 50x faster (--trivia-scale 0.02), while the app's [TriviaEngine] keeps its
 * own clock at real speed and only jumps when synced. So the test plays the clock: when the server shows question
 * q, it moves the engine (with `engine.sync(t, true)`, the app's own "force trivia to a time" hook) to the start of
 * q, then into its answer time, then to its reveal; everything else — screens, scoring, submitting, the server's
 * rankings and end-of-game stats — is the program's.
 */
@RunWith(RobolectricTestRunner::class)
class TriviaJobTest : Waiting {
    private val koin get() = GlobalContext.get()

    /** The seed's correct answer index of each question (stubs/backend/seed.json). */
    private val seedCorrect: List<Int> by lazy {
        var dir = File("").absoluteFile
        while (!File(dir, "stubs/backend/seed.json").exists()) dir = dir.parentFile
        Json.parseToJsonElement(File(dir, "stubs/backend/seed.json").readText()).jsonObject["trivia"]!!
            .jsonObject["questions"]!!.jsonArray.map { it.jsonObject["correct"]!!.jsonPrimitive.int }
    }

    // ---- the engine's timeline (TriviaEngine's own constants), in its seconds
    private fun questionStart(q: Int): Double {
        var t = TriviaEngine.WAIT_NEXT_GAME_TIME
        for (i in 0 until q) {
            t += TriviaEngine.SHOW_QUESTION_TIME + TriviaEngine.MAX_ANSWER_TIME + TriviaEngine.SHOW_CORRECT_TIME
            val next = i + 1
            t += when (next) {
                6 -> TriviaEngine.MID_GAME_TIME
                12 -> 0.0
                else -> TriviaEngine.TIME_BEFORE_NEXT_QUESTION + if (next == 3 || next == 9) TriviaEngine.MAX_ANSWER_TIME else 0.0
            }
        }
        return t
    }
    private fun answersStart(q: Int) = questionStart(q) + TriviaEngine.SHOW_QUESTION_TIME
    private fun revealStart(q: Int) = answersStart(q) + TriviaEngine.MAX_ANSWER_TIME

    override val details get() = "screen ${TriviaHandler.screen.value}, joinState ${TriviaHandler.joinState.value}, alert ${CoreNavigator.alert.value}"

    /** While waiting, an alert that shows is dismissed. */
    override fun idle(millis: Long) {
        CoreNavigator.alert.value?.let { println("alert dismissed: $it"); it.close() }
        super.idle(millis)
    }

    /** The option the app shows the seed's correct answer of question [q] at (the per-venue scramble). */
    private fun correctOption(game: GameDetails, q: Int): AnswerOption {
        val (shownAt, answerId) = game.scrambledAnswerKey[q]
        assertEquals("the app's answer key is the seed's", seedCorrect[q], answerId)
        return shownAt
    }

    private class Played(val q: Int, val correct: Boolean, val score: Int)

    @Test
    fun aPlayerJoinsTriviaAnswersEveryQuestionAndGetsTheScoreOfWhatWasAnswered() = runBlocking {
        val started = System.currentTimeMillis()
        // Signed in: a new account, as the sign-up screen makes it
        val playerId = signUpAndSignIn(LoginCred.AMI("trivia${System.currentTimeMillis()}@example.com", "Trivia123"))
        waitUntil("the user") { TriviaHandler.user.value?.playerId == playerId }

        // Checked in at a seed venue with a trivia TV, then the Trivia tab
        val venue = 1001
        assertTrue(koin.get<LocationRepo>().checkIn(venue, LocationSource.UNKNOWN) is Success)
        waitUntil("the venue's tabs") { FeatureManager.triviaDevice != null && Tab.Trivia in CheckedInHandler.availableTabs.value }
        waitUntil("trivia at the venue") { TriviaHandler.joinState.value.locationId == venue && !TriviaHandler.joinState.value.status.isLeaving }
        waitUntil("the Trivia tab") {
            if (CoreNavigator.alert.value == null && CheckedInHandler.selectedTab.value != Tab.Trivia)
                CheckedInHandler.selectTab(Tab.Trivia, fromUser = true)
            CheckedInHandler.selectedTab.value == Tab.Trivia
        }

        // Welcome → nickname screen → "Save Username" (user/update) → the tournament chooser, if any → play
        waitUntil("the welcome screen") { TriviaHandler.screen.value is TriviaScreen.WelcomeTriviaScreen }
        (TriviaHandler.screen.value as TriviaScreen.WelcomeTriviaScreen).screenData.buttons.first().action()
        waitUntil("the nickname screen") { TriviaHandler.screen.value is TriviaScreen.UsernameScreen }
        val nickname = "quiz_$playerId"
        (TriviaHandler.screen.value as TriviaScreen.UsernameScreen).let {
            it.userName.value = nickname
            it.data.buttons.first().action()
        }
        waitUntil("the nickname saved") { TriviaHandler.user.value?.username == nickname }
        waitUntil("joining", 30_000) {
            (TriviaHandler.screen.value as? TriviaScreen.TournamentChooserScreen)?.playClickAction?.invoke()
            TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.Joined && TriviaHandler.scheduleClient != null
        }
        assertEquals(nickname, TriviaHandler.joinState.value.username)

        // The server's questions, as the app's schedule client hears them
        val shown = ConcurrentLinkedQueue<ShowQuestion>()
        val listening = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val scheduleClient = TriviaHandler.scheduleClient!!
        listening.launch { scheduleClient.showQuestion.collect { shown.add(it) } }
        try {
            fun nextShown(q: Int, timeoutMs: Long): ShowQuestion {
                var found: ShowQuestion? = null
                waitUntil("the server's question ${q + 1}", timeoutMs) {
                    while (found == null) {
                        val e = shown.poll() ?: break
                        if (e.questionNumber == q) found = e
                    }
                    found != null
                }
                return found!!
            }
            // A whole game from its first question: a game under way is let run out
            nextShown(0, 45_000)
            val game = TriviaHandler.currGame!!
            assertEquals(0, TriviaHandler.totalScore.value)

            val wrongAt = setOf(4, 9)           // a wrong answer for these
            val lateAt = setOf(2, 7)            // answered with 7.5 s left (the rest with 15.5 s left: capped at 1000)
            val played = mutableListOf<Played>()
            for (q in 0 until TriviaHandler.TOTAL_QUESTIONS) {
                if (q > 0) nextShown(q, 10_000)
                // The question…
                TriviaHandler.engine.sync(questionStart(q), true)
                waitUntil("question ${q + 1} on screen") {
                    (TriviaHandler.screen.value as? TriviaScreen.QuestionScreen)?.question?.questionNum == q + 1 &&
                        TriviaHandler.answer.value == null
                }
                // …its answers, and the player's tap
                TriviaHandler.engine.sync(answersStart(q) + if (q in lateAt) 9.0 else 1.0, true)
                waitUntil("the answers of question ${q + 1}") { TriviaHandler.questionDetails.value?.question?.questionNum == q + 1 }
                val correct = correctOption(game, q)
                assertEquals(correct, TriviaHandler.questionDetails.value!!.correctAnswer)
                val tap = if (q in wrongAt) AnswerOption.entries.first { it != correct } else correct
                TriviaHandler.onClickAnswer(tap.id)
                val answer = TriviaHandler.answer.value!!
                assertEquals(q + 1, answer.questionNum)
                assertEquals(tap, answer.selectedAnswer)
                assertEquals(q !in wrongAt, answer.isCorrect)
                if (q in lateAt) assertTrue("score ${answer.score} for 7.5 s left", answer.score in 740..750)
                else assertEquals(1000, answer.score)
                played += Played(q, answer.isCorrect, answer.score)
                // …and the reveal
                TriviaHandler.engine.sync(revealStart(q), true)
                waitUntil("question ${q + 1} revealed") {
                    TriviaHandler.answer.value?.state == (if (q in wrongAt) AnswerState.INCORRECT else AnswerState.CORRECT)
                }
            }
            val expected = played.filter { it.correct }.sumOf { it.score }
            assertEquals(expected, TriviaHandler.totalScore.value)
            assertEquals(played.map { it.q + 1 }, TriviaHandler.answerHistory.map { it.question.questionNum })
            assertEquals(played.map { if (it.correct) it.score else 0 }, TriviaHandler.answerHistory.map { it.score })
            assertEquals(played.map { it.correct }, TriviaHandler.answerHistory.map { it.isCorrect })

            // The game's end (EndOfGameSchedule and the player's national data): the stats screen
            val player = TriviaHandler.playerClient!!
            val heard = ConcurrentLinkedQueue<String>()
            listening.launch { player.endOfGameStats.collect { heard.add("${System.currentTimeMillis() % 100000} stats $it") } }
            listening.launch { scheduleClient.nextGamesSchedule.collect { heard.add("${System.currentTimeMillis() % 100000} next $it") } }
            listening.launch { TriviaHandler.screen.collect { heard.add("${System.currentTimeMillis() % 100000} screen $it") } }
            try {
                waitUntil("the game's stats", 10_000) { TriviaHandler.screen.value is TriviaScreen.GameStatsScreen }
            } catch (e: AssertionError) {
                throw AssertionError("${e.message}; player ${player.id} registered ${player.isRegistered.value}; heard $heard")
            }
            val stats = (TriviaHandler.screen.value as TriviaScreen.GameStatsScreen).stats
            println("stats: $stats, local rank ${TriviaHandler.localRank.value}, played in ${System.currentTimeMillis() - started} ms")
            assertEquals("the server's score of what was submitted", expected, stats.you.totalScore)
            assertEquals(1, stats.you.rank)
            assertTrue(stats.yourLocationScore >= expected)
            val location = TriviaHandler::class.java.getDeclaredField("playerLocationClient").apply { isAccessible = true }
                .get(TriviaHandler) as TriviaClient.PlayerLocation
            assertEquals("local rank (location client ${location.id}, registered ${location.isRegistered.value}, " +
                "its rank ${location.userLocalRank.value})", 1, TriviaHandler.localRank.value)
        } finally {
            listening.cancel()
            // Leaves trivia as a player does (another tab, then out of the venue), so nothing rejoins a game
            CheckedInHandler.selectTab(Tab.Music)
            TriviaHandler.resetTrivia()
            waitUntil("trivia left") { TriviaHandler.joinState.value.status == TriviaHandler.JoinStatus.Unstarted }
            koin.get<LocationRepo>().checkOut()
        }
    }

    /** An Iris that only keeps what a client sends (the client counts as registered and connected). */
    private class SentMessages : IIris {
        val bodies = mutableListOf<String>()
        override val state = MutableStateFlow(ConnectionState.Connected)
        override val timeStamp: Long get() = System.currentTimeMillis()
        override fun registerClient(client: IIrisClient, irisPassword: String) = Unit
        override fun deregisterClient(client: IIrisClient) = Unit
        override fun send(m: Message) { bodies += m.bodyAsString.orEmpty() }
        override fun resolveName(requestingId: Int, name: String, callback: INameResolverCallback) = Unit
        override fun getClientIdForName(name: String): Int = 1
        override suspend fun connect() = true
        override fun disconnect() = Unit
        override fun releaseResources() = Unit
    }

    /**
     * TriviaHandler.onClickAnswer's score: 100 points a second left of the answer time, at most 1000, 0 with no time
     * left; only a correct answer scores; a correct answer is submitted at the tap, a wrong one at the reveal, as
     * "submission,score,answerId,time" entries (one a question) of TriviaClient.submitAnswer.
     */
    @Test
    fun anAnswerScoresTheSecondsLeftWhenCorrectAndIsSubmittedAsTheServerReadsIt() {
        val iris = SentMessages()
        val player = TriviaClient.Player(TriviaClientCreds.PlayerSingle(4242)).also { it.setRegistrationData(7, iris) }
        TriviaHandler.playerClient = player
        val game = GameDetails("Rules", 1001, 3, 0, List(12) { Question(it + 1, "q$it", "a$it") },
            List(12) { AnswerOption.entries[it % 4] }, 0.0)
        val engine = TriviaHandler.engine
        engine.sync(0.0, true)            // a new game begins, so nothing of an earlier one is kept
        TriviaHandler.onJoinGame(game)
        assertEquals(0, TriviaHandler.totalScore.value)
        fun entries() = Json.parseToJsonElement(iris.bodies.last()).jsonObject["PlayerAnswers"]!!.jsonPrimitive.content.split(":")
        fun submission(option: AnswerOption) = mapOf(AnswerOption.A to 0, AnswerOption.B to 3, AnswerOption.C to 1, AnswerOption.D to 2)[option]
        fun answer(q: Int, secondsIn: Double, correct: Boolean, stopClock: Boolean = false): Int {
            engine.sync(questionStart(q), true)
            TriviaHandler.showQuestion(q)
            engine.sync(answersStart(q) + secondsIn, true)
            if (stopClock) { engine.close(); Thread.sleep(100) }
            TriviaHandler.showAnswers(q)
            val right = TriviaHandler.questionDetails.value!!.correctAnswer
            TriviaHandler.onClickAnswer((if (correct) right else AnswerOption.entries.first { it != right }).id)
            return TriviaHandler.answer.value!!.score
        }
        try {
            // 15.5 s left: 1550, capped at 1000; a correct answer goes out at the tap
            assertEquals(1000, answer(0, 1.0, correct = true))
            val a0 = TriviaHandler.answer.value!!
            assertEquals(1, iris.bodies.size)
            assertEquals(listOf("${submission(a0.selectedAnswer!!)},1000,${a0.selectedAnswer!!.id},1") + List(11) { "-1,0,-1,-1000" }, entries())
            TriviaHandler.onAnswerTimeEnded(0)
            assertEquals(1, iris.bodies.size)
            // 7.5 s left (less the moments the test takes): 749 or 750
            val s1 = answer(1, 9.0, correct = true)
            assertTrue("$s1", s1 in 745..750)
            val a1 = TriviaHandler.answer.value!!
            assertEquals("${submission(a1.selectedAnswer!!)},$s1,${a1.selectedAnswer!!.id},9", entries()[1])
            TriviaHandler.onAnswerTimeEnded(1)
            assertEquals(1000 + s1, TriviaHandler.totalScore.value)
            // A wrong answer scores nothing and goes out at the reveal, with its own id and time -1000
            answer(2, 1.0, correct = false)
            val a2 = TriviaHandler.answer.value!!
            assertEquals(false, a2.isCorrect)
            assertEquals(2, iris.bodies.size)
            TriviaHandler.onAnswerTimeEnded(2)
            assertEquals(3, iris.bodies.size)
            assertEquals("${a2.selectedAnswer!!.id},0,${a2.selectedAnswer!!.id},-1000", entries()[2])
            assertEquals(1000 + s1, TriviaHandler.totalScore.value)
            // No time left (the engine's clock stopped past the answer time): a correct answer scores 0
            assertEquals(0, answer(3, TriviaEngine.MAX_ANSWER_TIME - 0.05, correct = true, stopClock = true))
            TriviaHandler.onAnswerTimeEnded(3)
            assertEquals(1000 + s1, TriviaHandler.totalScore.value)
            assertEquals(listOf(3), iris.bodies.map { Json.parseToJsonElement(it).jsonObject["EventIndex"]!!.jsonPrimitive.int }.distinct())
        } finally {
            engine.close()
            TriviaHandler.playerClient = null
        }
    }
}
