/*
 * Joins one player to a trivia game over a messaging channel, sends that player's answers, and
 * turns the server's replies into flows for the app. connectToGame stores the player name and
 * location and sends the join request. Incoming bodies are decoded as JSON into message types. A
 * join result or join failure goes to gameJoined, a restart signal goes to restartTrivia, and
 * national results go to endOfGameStats. Each join result also updates eventIndex, which every
 * answer submission carries, so answers sent before the first join go out with index 0.
 */
package com.bradanix.core_kmm.barlink.iris

import com.bradanix.core_kmm.barlink.data.Answer
import com.bradanix.core_kmm.barlink.data.AnswerOption
import com.bradanix.core_kmm.barlink.data.AnswerState
import com.bradanix.core_kmm.barlink.data.BaseLocation
import com.bradanix.core_kmm.barlink.data.GameDetails
import com.bradanix.core_kmm.barlink.data.GameJoined
import com.bradanix.core_kmm.barlink.data.GameStats
import com.bradanix.core_kmm.barlink.data.PlayerGameStats
import com.bradanix.core_kmm.barlink.data.cityStateZip
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.NO_VALUE
import com.bradanix.core_kmm.iris.IrisClientBase
import com.bradanix.core_kmm.iris.Error
import com.bradanix.core_kmm.iris.Message
import com.bradanix.core_kmm.iris.logger
import com.bradanix.core_kmm.iris.myJson
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.getPlatform
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.toResource
import com.bradanix.core_kmm.shared.util.tryEmit

import io.ktor.utils.io.core.toByteArray

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * All credentials for the base client come from one player credential object, whose playerId is
 * also put into every outgoing message.
 */
class PlayerIrisClient(val creds: IrisClientCreds.PlayerSingle) : IrisClientBase(
    creds.name,
    creds.clientType,
    creds.groupType,
    creds.username,
    creds.password
) {
    private val tag = creds.name
    /**
     * Every outgoing message, join or answer, goes to this one fixed channel name.
     */
    private val channelName = "tv.server.trivia6"
    /**
     * Stays empty until connectToGame; submitAnswer sends whatever name is stored at that point.
     */
    private var playerName = ""
    /**
     * Stays 0 until connectToGame; it is copied into the GameDetails built from each join reply.
     */
    private var locationId: Int = 0

    /**
     * Carries both outcomes of a join, a success built from GameJoined and a failure with a server
     * result code, so collectors must handle both.
     */
    private val _gameJoined = MyMutableSharedFlow<Completed<GameJoined>>()
    val gameJoined: SharedFlow<Completed<GameJoined>> = _gameJoined.asSharedFlow()

    /**
     * Holds null until the first national results arrive; each later result replaces the value,
     * and a new collector gets the latest one.
     */
    private val _endOfGameStats: MutableStateFlow<GameStats?> = MutableStateFlow(null)
    val endOfGameStats = _endOfGameStats.asStateFlow()

    private val _restartTrivia = MyMutableSharedFlow<Unit>()
    val restartTrivia: SharedFlow<Unit> = _restartTrivia.asSharedFlow()

    /**
     * Overwritten by each join reply and sent with every AnswerSubmitted.
     */
    var eventIndex: Int = 0

    /**
     * The name and location id are stored before sending because the reply handler and later
     * submissions read them. The request always states version 6, game 1 and not rejoining, and
     * uses the lowercased platform name as its context.
     */
    fun connectToGame(playerName: String, location: BaseLocation, isTournament: Boolean) {
        this.playerName = playerName
        this.locationId = location.id

        IrisMessage.ConnectToGame(
            name = playerName,
            playerId = creds.playerId,
            locationId = locationId,
            context = getPlatform().name.lowercase(),
            version = 6,
            gameId = 1,
            rejoining = false,
            locationName = location.name,
            cityStateZip = location.cityStateZip,
            isTournament = isTournament
        ).also {
            // Logging is wrapped in runCatching, so a failure while logging is handed to
            // logException and does not stop the send.
            runCatching { logger.debug { "sendExt:  IN - name=$channelName, message: $it" } }.logException("dSafe")
            send(channelName, myJson.encodeToString(it).toByteArray())
            runCatching { logger.debug { "sendExt:  OUT" } }.logException("dSafe")
        }
    }

    /**
     * Each answer becomes "submissionAnswer,correctScore,selectedId,submissionTime", and a missing
     * selection puts Int.NO_VALUE in the third field. For example, answers (3, 100, id 2, 850) and
     * (4, 0, id 1, 1200) give "3,100,2,850:4,0,1,1200". An empty list sends empty content.
     */
    fun submitAnswer(answers: List<Answer>) {
        val answerString = StringBuilder()

        answers.forEachIndexed { index, answer: Answer ->
            val id = answer.submissionAnswer
            val value = answer.correctScore
            val answerId = answer.selectedAnswer?.id ?: Int.NO_VALUE
            val submissionTime = answer.submissionTime

            answerString.append("$id,$value,$answerId,$submissionTime")
            // The colon goes only between entries, so the string never ends with a separator.
            if (index < answers.lastIndex)
                answerString.append(":")
        }

        IrisMessage.AnswerSubmitted(
            name = playerName,
            playerId = creds.playerId,
            content = answerString.toString(),
            eventIndex = eventIndex
        ).also {
            runCatching { logger.debug { "sendExt:  IN - name=$channelName, message: $it" } }.logException("dSafe")
            send(channelName, myJson.encodeToString(it).toByteArray())
            runCatching { logger.debug { "sendExt:  OUT" } }.logException("dSafe")
        }
    }

    override fun onRegistered() {
        runCatching { logger.debug { "$tag - registered" } }.logException("dSafe")
    }

    override fun onDeregistered() {
        runCatching { logger.debug { "$tag - deregistered" } }.logException("dSafe")
    }

    /**
     * A null message or a null body is ignored. A decoded type that has no branch below falls to
     * the empty else and changes nothing.
     */
    override fun onMessage(message: Message?) {
        runCatching { logger.debug { "$tag - onMessage: $message" } }.logException("dSafe")

        message?.bodyAsString?.let { data ->
            when (val iris = myJson.decodeFromString<IrisMessage>(data)) {
                is IrisMessage.FailedToJoin -> {
                    // The code is picked by scanning the raw body: any occurrence of "unknown
                    // location" gives TRIVIA_OFFLINE, and anything else gives FAILED_JOIN_TRIVIA.
                    _gameJoined.tryEmit(
                        BaseFailure(
                            BaseError.ResultError(
                                (if (data.contains("unknown location")) ServerResultCode.TRIVIA_OFFLINE
                                else ServerResultCode.FAILED_JOIN_TRIVIA).id
                            )
                        )
                    )
                }

                is IrisMessage.PlayerRestartTrivia -> {
                    _restartTrivia.tryEmit()
                }

                is IrisMessage.GameJoined -> {
                    // isRejoining is true once the server reports a question number above 0. The
                    // details' game name takes the first entry of the game list, so an empty list
                    // throws at first().
                    GameJoined(
                        gameName = iris.gameName.toGameInfoList(),

                        gameDetails = GameDetails(
                            gameName = iris.gameName.toGameInfoList().first().name,
                            locationId = locationId,
                            eventIndex = iris.eventIndex,
                            questionNumber = iris.questionNumber,
                            questions = iris.content.toQuestionList(),
                            correctAnswers = iris.correctIndex.toAnswerList(),
                            elapsedTime = iris.elapsedTime
                        ),

                        elapsedTime = iris.elapsedTime,
                        isRejoining = iris.questionNumber > 0,
                        connectedPlayers = iris.connectedPlayers,
                        // An empty string (no one ranked, no answer yet) gives an empty list.
                        sortedPlayers = iris.sortedPlayers.split(":").filter { it.isNotEmpty() }.map { it.toInt() },
                        answersAndScores = iris.answersAndScores.split(":").filter { it.isNotEmpty() }.mapIndexed { i, s ->
                            val split = s.split(",")
                            // Each entry of answersAndScores must hold at least three
                            // comma-separated integers: selected answer id, score, then submission
                            // time. For example, "2,100,850:0,0,1200" gives answer 1 as correct
                            // with score 100 and answer 2 as incorrect. A short entry throws here.
                            val score = split[1].toInt()
                            // eventId is the answer's 1-based position in the list, and
                            // correctness is taken only from the score being above 0.
                            Answer(
                                eventId = i + 1,
                                correctScore = score,
                                selectedAnswer = AnswerOption.getFromIdOpt(split[0].toInt()),
                                answerState = if (score > 0) AnswerState.CORRECT else AnswerState.INCORRECT,
                                submissionTime = split[2].toInt(),
                                isAnswerCorrect = score > 0
                            )
                        },

                        liveGameSchedulerID = iris.scheduleID
                    ).also {
                        // The index is updated before the emit, so a collector that submits
                        // answers as soon as it receives the join already sends the new index.
                        eventIndex = it.gameDetails.eventIndex
                        _gameJoined.tryEmit(it.toResource())
                    }
                }

                is IrisMessage.ReceiveNationalData -> {
                    // barlinkTotal is the text before the first comma of POHData, or the whole
                    // string if it has no comma. isNewTotal is always false on this path.
                    _endOfGameStats.value = GameStats(
                        locationScore = iris.yourLocationScore,
                        nationalRank = iris.yourLocationNationalRank,
                        numNationalLocations = iris.numNationalLocations,
                        playerGameStats = PlayerGameStats(
                            nationalRank = iris.nationalRank,
                            numNationalPlayers = iris.numNationalPlayers,
                            barlinkTotal = iris.POHData.split(",")[0],
                            playerScore = iris.score,
                            isNewTotal = false
                        )
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Events and errors are only logged; they change no flow and no stored state.
     */
    override fun onEvent(message: Message) {
        runCatching { logger.debug { "$tag - onEvent: $message" } }.logException("dSafe")
    }

    override fun onError(error: Error) {
        runCatching { logger.debug { "$tag - onError: $error" } }.logException("dSafe")
    }
}
