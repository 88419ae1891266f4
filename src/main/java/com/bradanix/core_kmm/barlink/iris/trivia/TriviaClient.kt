/*
 * Runs trivia clients over Iris messaging: each of the four classes extends IrisClientBase and
 * decodes every incoming body as TriviaMessage JSON in onMessage. Each client republishes only the
 * message kinds it handles, through its own shared or state flows. Player also sends ConnectToGame
 * and AnswerSubmitted messages on a fixed channel. submitAnswer reuses the playerName stored by
 * connectToGame and the eventIndex taken from the last GameJoined, so connecting first matters;
 * before that it sends an empty name. The top-level helpers split '|' and '~' delimited strings
 * into the lists that Player and Schedule build their game data from.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

import com.bradanix.core_kmm.barlink.data.Answer
import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.GameInfo
import com.bradanix.core_kmm.barlink.data.GameJoined
import com.bradanix.core_kmm.barlink.data.GameStats
import com.bradanix.core_kmm.barlink.data.NextGamesSchedule
import com.bradanix.core_kmm.barlink.data.PlayerGameStats
import com.bradanix.core_kmm.barlink.data.Question
import com.bradanix.core_kmm.barlink.data.ShowQuestion
import com.bradanix.core_kmm.barlink.data.cityStateZip
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.shared.iris.IrisClientBase
import com.bradanix.core_kmm.shared.iris.Message
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.platform
import com.bradanix.core_kmm.shared.util.toResource
import com.bradanix.core_kmm.shared.util.tryEmit
import io.ktor.utils.io.core.toByteArray
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Sealed marker over the four client kinds; each handles its own subset of TriviaMessage and drops
 * every other kind in an empty else branch.
 */
sealed interface TriviaClient {

    /**
     * Joins a game, submits answers and reports the join result, the end-of-game stats and restart
     * requests.
     */
    class Player(val creds: TriviaClientCreds.PlayerSingle) :
        IrisClientBase(creds.name, creds.clientType, creds.groupType, creds.username), TriviaClient {

        /**
         * Overwritten by each GameJoined and sent back with every AnswerSubmitted; it stays 0
         * until the first join arrives.
         */
        var eventIndex = 0
        /**
         * Set by connectToGame and copied into the GameDetails built on GameJoined, so a join that
         * arrives before connecting reports location 0.
         */
        private var locationId = 0
        private val channelName = "tv.server.trivia6"
        private var playerName = ""

        /**
         * Emits either a successful resource built from GameJoined or a BaseFailure carrying a
         * ServerResultCode id.
         */
        private val _gameJoined = MyMutableSharedFlow<Completed<GameJoined>>()
        val gameJoined = _gameJoined.asSharedFlow()

        /**
         * Null until ReceiveNationalData arrives; the last stats then stay visible to collectors
         * until resetForNewGame clears them.
         */
        private val _endOfGameStats = MutableStateFlow<GameStats?>(null)
        val endOfGameStats = _endOfGameStats.asStateFlow()

        private val _restartTrivia = MyMutableSharedFlow<Unit>()
        val restartTrivia = _restartTrivia.asSharedFlow()

        /**
         * Clearing to null keeps late collectors of the StateFlow from seeing the previous game's
         * stats.
         */
        fun resetForNewGame() {
            _endOfGameStats.value = null
        }

        /**
         * Stores the name and location for later messages, then sends the join request. Each log
         * call is wrapped in runCatching, so a logging exception cannot stop the send.
         */
        fun connectToGame(playerName: String, location: BaseLocation, isTournament: Boolean) {
            this.playerName = playerName
            locationId = location.id
            val m = TriviaMessage.ConnectToGame(
                playerName, creds.playerId, locationId, platform.name.lowercase(),
                6, 1, false, location.name, location.cityStateZip, isTournament
            )
            runCatching { logger.d { "sendExt:  IN - name=$channelName, message: $m" } }.logException("dSafe")
            // The send result is only logged; the caller gets no return value or flow event for
            // it.
            val didSend = send(channelName, myJson.encodeToString(TriviaMessage.ConnectToGame.serializer(), m).toByteArray())
            runCatching { logger.d { "sendExt:  OUT didSend: $didSend" } }.logException("dSafe")
        }

        // Answers are sent as "submissionAnswer,correctScore,selectedAnswer,submissionTime" entries joined by ':'
        fun submitAnswer(answers: List<Answer>) {
            // The ':' goes only between entries, so one answer has no separator and an empty list
            // sends an empty string.
            var s = ""
            answers.forEachIndexed { index, item ->
                val submissionAnswer = item.submissionAnswer
                val correctScore = item.correctScore
                // An answer with no selected option is sent with Int.NO_VALUE in its place.
                val selectedAnswer = item.selectedAnswer?.id ?: Int.NO_VALUE
                val submissionTime = item.submissionTime
                s +=
                    "$submissionAnswer,$correctScore,$selectedAnswer,$submissionTime"
                if (index != answers.lastIndex) {
                    s += ":"
                }
            }
            // The event index comes from the last GameJoined, linking the submission to that game.
            val m = TriviaMessage.AnswerSubmitted(playerName, creds.playerId, s, eventIndex)
            runCatching { logger.d { "sendExt:  IN - name=$channelName, message: $m" } }.logException("dSafe")
            val didSend = send(channelName, myJson.encodeToString(TriviaMessage.AnswerSubmitted.serializer(), m).toByteArray())
            runCatching { logger.d { "sendExt:  OUT didSend: $didSend" } }.logException("dSafe")
        }

        /**
         * Base handling runs first. A null message or body is ignored, while a body that is not
         * valid TriviaMessage JSON makes decodeFromString throw out of this method.
         */
        override fun onMessage(message: Message?) {
            super.onMessage(message)
            message?.bodyAsString?.let{ s ->
                when (val triviaMessage = myJson.decodeFromString(TriviaMessage.serializer(), s)) {
                    is TriviaMessage.FailedToJoin -> {
                        // The raw JSON text, not a decoded field, is searched, and a match turns
                        // the failure into TRIVIA_OFFLINE instead of FAILED_JOIN_TRIVIA.
                        val server = s.contains("unknown location")
                        val code =
                            if (server) ServerResultCode.TRIVIA_OFFLINE.id else ServerResultCode.FAILED_JOIN_TRIVIA.id
                        _gameJoined.tryEmit(BaseFailure(BaseError.ResultError(code)))
                    }
                    is TriviaMessage.PlayerRestartTrivia -> {
                        _restartTrivia.tryEmit()
                    }
                    is TriviaMessage.GameJoined -> {
                        // GameName is parsed twice, and the details take the first entry's name,
                        // so an empty or malformed GameName throws here. questionAvailable is true
                        // only for a positive QuestionNumber.
                        val gameJoined = GameJoined(
                            gameInfoList = toGameInfoList(triviaMessage.GameName),
                            gameDetails = GameDetails(
                                name = toGameInfoList(triviaMessage.GameName).first().name,
                                locationId = locationId,
                                eventIndex = triviaMessage.EventIndex,
                                questionNum = triviaMessage.QuestionNumber,
                                questionList = toQuestionList(triviaMessage.Content),
                                answerKey = toAnswerList(triviaMessage.CorrectIndex),
                                elapsedTime = triviaMessage.ElapsedTime
                            ),
                            elapsedTime = triviaMessage.ElapsedTime,
                            questionAvailable = triviaMessage.QuestionNumber > 0,
                            connectedPlayerCount = triviaMessage.ConnectedPlayers,
                            // An empty string (no one ranked, no answer yet) gives an empty list.
                            sortedPlayers = triviaMessage.SortedPlayers.split(":").filter { it.isNotEmpty() }.map { it.toInt() },
                            answerAnalysisList = triviaMessage.AnswersAndScores.split(":").filter { it.isNotEmpty() }
                                .mapIndexed { index, s1 ->
                                    val split = s1.split(",")
                                    // Each ':' entry is "selected,score,time", and its position
                                    // gives the 1-based question number. "2,10,5:1,0,8" yields
                                    // question 1 with option id 2, score 10, CORRECT, and question
                                    // 2 with option id 1, score 0, INCORRECT. An id matching no
                                    // AnswerOption becomes null. Non-empty entries with fewer than
                                    // three integer fields throw.
                                    val score = split[1].toInt()
                                    Answer(
                                        questionNum = index + 1,
                                        score = score,
                                        selectedAnswer = split[0].toInt()
                                            .let { selected -> AnswerOption.entries.firstOrNull { it.id == selected } },
                                        state = if (score > 0) AnswerState.CORRECT else AnswerState.INCORRECT,
                                        time = split[2].toInt(),
                                        isCorrect = score > 0
                                    )
                                },
                            scheduleId = triviaMessage.ScheduleID
                        )
                        // Saved so the next submitAnswer refers to this game.
                        eventIndex = gameJoined.gameDetails.eventIndex

                        _gameJoined.tryEmit(gameJoined.toResource())
                    }
                    is TriviaMessage.ReceiveNationalData -> {
                        // The player's own stats use only the first comma-separated field of
                        // POHData; a value without commas is used whole.
                        _endOfGameStats.value = GameStats(
                            yourLocationScore = triviaMessage.YourLocationScore,
                            yourLocationNationalRank = triviaMessage.YourLocationNationalRank,
                            numNationalLocations = triviaMessage.NumNationalLocations,
                            you = PlayerGameStats(
                                triviaMessage.NationalRank,
                                triviaMessage.NumNationalPlayers,
                                triviaMessage.POHData.split(",")[0],
                                triviaMessage.Score,
                                false
                            )
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Follows game progress for the locationId fixed at construction, which is stamped into every
     * GameDetails it emits.
     */
    class Schedule(val creds: TriviaClientCreds.PlayerSchedule, val locationId: Int) :
        IrisClientBase(creds.name, creds.clientType, creds.groupType, creds.username), TriviaClient {


        private val _gameDetails = MyMutableSharedFlow<GameDetails>()
        val gameDetails = _gameDetails.asSharedFlow()

        private val _showQuestion = MyMutableSharedFlow<ShowQuestion>()
        val showQuestion = _showQuestion.asSharedFlow()

        private val _nextGamesSchedule = MutableStateFlow<NextGamesSchedule?>(null)
        val nextGamesSchedule = _nextGamesSchedule.asStateFlow()

        override fun onMessage(message: Message?) {
            super.onMessage(message)
            message?.bodyAsString?.let{ s ->
                when (val triviaMessage = myJson.decodeFromString(TriviaMessage.serializer(), s)) {
                    is TriviaMessage.GameStarted -> {
                        // A started game clears any pending schedule, so collectors stop showing
                        // upcoming games.
                        _nextGamesSchedule.value = null
                        val gameDetails = GameDetails(
                            name = triviaMessage.GameName,
                            locationId = locationId,
                            eventIndex = triviaMessage.EventIndex,
                            questionNum = triviaMessage.QuestionNumber,
                            questionList = toQuestionList(triviaMessage.Content),
                            answerKey = toAnswerList(triviaMessage.CorrectIndex),
                            elapsedTime = triviaMessage.ElapsedTime
                        )
                        _gameDetails.tryEmit(gameDetails)
                    }
                    is TriviaMessage.ShowQuestion -> {
                        // Format: "question|questionNumber:answers..."
                        val sections = triviaMessage.Questions.split(":")
                        // For "7|3:1|2|4", question is 7, questionNumber becomes the zero-based 2
                        // and the options come from "1|2|4". Sections past the second are ignored,
                        // and a missing section or field throws.
                        val questionFields = sections[0].split("|")
                        val showQuestion = ShowQuestion(
                            question = questionFields[0].toInt(),
                            questionNumber = questionFields[1].toInt() - 1,
                            answerList = toAnswerList(sections[1]),
                            elapsedTime = triviaMessage.ElapsedTime
                        )
                        _showQuestion.tryEmit(showQuestion)
                    }
                    is TriviaMessage.ShowAnswers -> {

                    }
                    is TriviaMessage.NextGamesSchedule -> {
                        // Replaces the state; it stays until the next GameStarted resets it to
                        // null.
                        val nextGamesSchedule = NextGamesSchedule(
                            endOfDay = triviaMessage.EndOfDay,
                            upNextGames = toGameInfoList(triviaMessage.UpNextGames),
                            elapsedTime = triviaMessage.ElapsedTime
                        )
                        _nextGamesSchedule.value = nextGamesSchedule
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Tracks this player's local rank and schedule changes for the location.
     */
    class PlayerLocation(val creds: TriviaClientCreds.PlayerLocation) :
        IrisClientBase(creds.name, creds.clientType, creds.groupType, creds.username),
        TriviaClient {

        /**
         * Starts at 0, the same value the rank calculation gives for an unlisted player.
         */
        private val _userLocalRank = MutableStateFlow(0)
        val userLocalRank = _userLocalRank.asStateFlow()

        private val _scheduleIdChange = MyMutableSharedFlow<Int>()
        val scheduleIdChange = _scheduleIdChange.asSharedFlow()

        /**
         * For SortedPlayers "12:5:9" and playerId 5, the match is at index 1, so the rank is 2. A
         * non-numeric entry makes toInt throw.
         */
        override fun onMessage(message: Message?) {
            super.onMessage(message)
            message?.bodyAsString?.let{ s ->
                when (val triviaMessage = myJson.decodeFromString(TriviaMessage.serializer(), s)) {
                    is TriviaMessage.LocalRank -> {
                        // 1-based rank of this player, 0 when not listed (also when no one is)
                        _userLocalRank.value = triviaMessage.SortedPlayers.split(":").filter { it.isNotEmpty() }
                            .indexOfFirst { it.toInt() == creds.playerId } + 1
                    }
                    is TriviaMessage.PlayerLocationScheduleChange -> {
                        // Forwards the new schedule id unchanged to collectors.
                        _scheduleIdChange.tryEmit(triviaMessage.scheduleId)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Listens only for restart requests; every other decoded message is dropped.
     */
    class PlayerAll(val creds: TriviaClientCreds.PlayerAll) :
        IrisClientBase(creds.name, creds.clientType, creds.groupType, creds.username),
        TriviaClient {

        private val _restartTrivia = MyMutableSharedFlow<Unit>()
        val restartTrivia = _restartTrivia.asSharedFlow()

        override fun onMessage(message: Message?) {
            super.onMessage(message)

            message?.bodyAsString?.let{ s ->
                when (myJson.decodeFromString(TriviaMessage.serializer(), s)) {
                    is TriviaMessage.PlayerRestartTrivia -> {
                        _restartTrivia.tryEmit()
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * "a~b|c~d" yields GameInfo("a","b") and GameInfo("c","d"). An item without '~' throws on
 * destructuring, and that includes an empty text, which splits into one empty item. Extra '~'
 * parts are ignored.
 */
internal fun toGameInfoList(text: String): List<GameInfo> {
    return text.split("|").map { item ->
        val (key, value) = item.split("~")
        GameInfo(key, value)
    }
}

/**
 * Questions are numbered from 1 by position: "Q1~A1|Q2~A2" yields (1, Q1, A1) and (2, Q2, A2). The
 * same '~' rules as toGameInfoList apply.
 */
internal fun toQuestionList(text: String): List<Question> {
    return text.split("|").mapIndexed { index, qaPair ->
        val (question, answer) = qaPair.split("~")
        Question(index + 1, question, answer)
    }
}

// Unknown answer ids fall back to AnswerOption.A
internal fun toAnswerList(text: String): List<AnswerOption> {
    // "2|9" yields the option with id 2, followed by the fallback for 9 if no option has that id.
    // A non-numeric or empty item throws NumberFormatException.
    return text.split("|").map { option ->
        val number = option.toInt()
        AnswerOption.entries.firstOrNull { it.id == number } ?: AnswerOption.A
    }
}
