/*
 * Defines the closed set of trivia messages as a sealed interface whose subtypes are serializable
 * data classes plus one data object. Values typed as TriviaMessage are encoded and decoded through
 * TriviaMessageSerializer, while each subtype's constructor fields map one to one onto serialized
 * keys. Only AnswerSubmitted and ConnectToGame add message.type and message.id fields, which are
 * set in their class bodies.
 */
package com.bradanix.core_kmm.barlink.iris.trivia

import com.bradanix.core_kmm.barlink.service.TriviaMessageSerializer
import com.bradanix.core_kmm.shared.util.createUUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = TriviaMessageSerializer::class)
sealed interface TriviaMessage {

    /**
     * A data object has a single instance and no fields, so any two references to it are equal.
     */
    @Serializable
    data object PlayerRestartTrivia : TriviaMessage

    @Serializable
    data class PlayerLocationScheduleChange(
        val scheduleId: Int,
    ) : TriviaMessage

    @Serializable
    data class ReceiveNationalData(
        val YourLocationScore: Int,
        val YourLocationNationalRank: Int,
        val NumNationalLocations: Int,
        val Score: Int,
        val NationalRank: Int,
        val NumNationalPlayers: Int,
        val POHData: String,
        val FailedToPostGameStats: Boolean,
    ) : TriviaMessage

    @Serializable
    data class FailedToJoin(
        val Message: String,
        val NextGameStartTime: String,
    ) : TriviaMessage

    @Serializable
    data class ShowAnswers(
        val GameName: String,
        val QuestionNumber: Int,
        val CorrectIndex: String,
        val ElapsedTime: Double,
    ) : TriviaMessage

    @Serializable
    data class ShowQuestion(
        val Questions: String,
        val ElapsedTime: Double,
    ) : TriviaMessage

    @Serializable
    data class LocalRank(
        val SortedPlayers: String,
    ) : TriviaMessage

    @Serializable
    data class GameJoined(
        val GameName: String,
        val Content: String,
        val QuestionNumber: Int,
        val TimeStartOfNextGame: String,
        val ElapsedTime: Double,
        val BeforeFirstEvent: Boolean,
        val PlayingGame: Boolean,
        val EventIndex: Int,
        val CorrectIndex: String,
        val ConnectedPlayers: Int,
        val SortedPlayers: String,
        val AnswersAndScores: String,
        val FailedToPostGameStats: Boolean,
        val EndOfDay: Boolean,
        val ScheduleID: Int,
    ) : TriviaMessage

    @Serializable
    data class GameStarted(
        val GameName: String,
        val EventIndex: Int,
        val Content: String,
        val QuestionNumber: Int,
        val ElapsedTime: Double,
        val CorrectIndex: String,
    ) : TriviaMessage

    @Serializable
    data class AnswerSubmitted(
        val PlayerName: String,
        val PlayerId: Int,
        val PlayerAnswers: String,
        val EventIndex: Int,
    ) : TriviaMessage {
        // Message envelope fields; declared in the body so they stay out of equals/hashCode/toString/copy.
        @SerialName("message.type")
        val type: String = "IrisClientAnswerSubmitted"

        /**
         * Body initializers run on every constructor call, so copy() also gets a new id from
         * createUUID instead of keeping the old one.
         */
        @SerialName("message.id")
        val id: String = createUUID()
    }

    @Serializable
    data class ConnectToGame(
        val Name: String,
        val PlayerId: Int,
        val LocationId: Int,
        val Platform: String,
        val ProductVersionMajor: Int,
        val ProductVersionMinor: Int,
        val DemoMode: Boolean,
        val LocationName: String,
        val CityName: String,
        val IsTournamentEntry: Boolean,
    ) : TriviaMessage {
        // Message envelope fields; declared in the body so they stay out of equals/hashCode/toString/copy.
        @SerialName("message.type")
        val type: String = "PlayerConnectToGameServer"

        /**
         * As in AnswerSubmitted, every construction, including copy(), calls createUUID again for
         * this id.
         */
        @SerialName("message.id")
        val id: String = createUUID()
    }

    /**
     * EndOfDay and ElapsedTime match GameJoined's names and types, so they serialize under the
     * same keys.
     */
    @Serializable
    data class NextGamesSchedule(
        val EndOfDay: Boolean,
        val UpNextGames: String,
        val ElapsedTime: Double,
    ) : TriviaMessage

}
