/*
 * Decodes incoming trivia JSON into the matching TriviaMessage subclass. It reads the type name
 * stored in the object, picks that subclass's serializer, and hands the whole object to it for
 * decoding.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.iris.trivia.TriviaMessage
import com.bradanix.core_kmm.barlink.iris.trivia.TriviaMessageType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object TriviaMessageSerializer : JsonContentPolymorphicSerializer<TriviaMessage>(TriviaMessage::class) {
    /**
     * Reads the literal key "message.type", which is one key containing a dot, not a nested path.
     * valueOf needs an exact, case-sensitive enum name and throws IllegalArgumentException for any
     * other text. A non-object element or a non-primitive value also throws.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<TriviaMessage> {

        // With no else branch, this when must list every TriviaMessageType entry, so adding a
        // constant to that enum needs a branch here. Some names differ:
        // {"message.type":"EndOfGameSchedule"} is decoded by NextGamesSchedule.serializer().
        return when(element.jsonObject["message.type"]?.jsonPrimitive?.content?.let { TriviaMessageType.valueOf(it) } ){
            TriviaMessageType.GameStarted -> TriviaMessage.GameStarted.serializer()
            TriviaMessageType.GameJoinedSuccessfully -> TriviaMessage.GameJoined.serializer()
            TriviaMessageType.FailedToJoinGame -> TriviaMessage.FailedToJoin.serializer()
            TriviaMessageType.PlayerConnectToGameServer -> TriviaMessage.ConnectToGame.serializer()
            TriviaMessageType.EndOfGameSchedule -> TriviaMessage.NextGamesSchedule.serializer()
            TriviaMessageType.PlayerLocationScheduleChange -> TriviaMessage.PlayerLocationScheduleChange.serializer()
            TriviaMessageType.PlayerRestartTrivia -> TriviaMessage.PlayerRestartTrivia.serializer()
            TriviaMessageType.PlayersShowAnswers -> TriviaMessage.ShowAnswers.serializer()

                TriviaMessageType.NetworkReceiveTVShowQuestion -> TriviaMessage.ShowQuestion.serializer()
                TriviaMessageType.IrisClientAnswerSubmitted -> TriviaMessage.AnswerSubmitted.serializer()
                TriviaMessageType.NetworkReceivePlayerRankings -> TriviaMessage.LocalRank.serializer()
            TriviaMessageType.NetworkReceivePlayerAndLocationNationalData -> TriviaMessage.ReceiveNationalData.serializer()
            // Only a missing "message.type" key reaches this branch, because content is never null
            // once a primitive is found.
            null -> throw IllegalArgumentException("Unexpected Iris Message Type - null")
        }
    }
}
