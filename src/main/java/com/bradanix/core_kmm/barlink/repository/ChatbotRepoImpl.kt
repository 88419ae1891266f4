/*
 * Wraps ChatbotService for the support bot. sendMessage forwards a query with the cached
 * instructions and chat history, takes the reply text, and tags the reply with a request id built
 * from its creation time and the player's auth id. Each reply is then stored in the background
 * with no feedback. Instructions are cached in a field that only getInstructions fills.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.service.ChatbotService
import com.bradanix.core_kmm.barlink.storage.Store
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

internal class ChatbotRepoImpl(private val chatbotService: ChatbotService) : BaseRepo(), ChatbotRepo {
    private var chatbotInstructions = ""

    // Instructions load asynchronously; this request still uses the current value.
    override suspend fun sendMessage(message: String, history: String) = chatbotInstructions
        .ifEmpty { getInstructions() }
        .let { chatbotService.sendMessage(message, chatbotInstructions, history) }
        .map { result ->
            val response = result.output.first().content.first().text
            val requestId = generateHash(result.createdAt)

            // Storing runs in the repo scope and is not awaited, so the pair is returned before
            // the entry is saved.
            scope.launch {
                storeSupportBotEntry(requestId, message, response, Feedback.None)
            }

            Pair(response, requestId)
        }

    override suspend fun getRemainingChats() = chatbotService.getRemainingChats()

    override fun getInstructions() {
        scope.launch {
            // The cache changes only through doSuccess, so any other outcome keeps the previous
            // value, which may still be empty.
            chatbotService.getInstructions().doSuccess { chatbotInstructions = it }
        }
    }

    override suspend fun storeSupportBotEntry(requestId: Int, query: String, response: String, feedback: Feedback) =
        chatbotService.storeSupportBotEntry(requestId, query, response, feedback)

    private fun generateHash(createdAt: String): Int {
        // With no player auth, the id interpolates as the text "null", so the hash still depends
        // on createdAt.
        val playerAuthUuid = Store.playerAuth?.id
        val combinedString = "$createdAt$playerAuthUuid"
        // absoluteValue turns a negative hash such as -42 into 42.
        return combinedString.hashCode().absoluteValue
    }
}
