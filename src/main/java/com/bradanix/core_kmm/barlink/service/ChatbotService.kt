/*
 * Declares chatbot calls: fetching instructions, sending a message with those instructions and
 * optional history, counting remaining chats, and storing a support-bot entry with feedback.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AIResult
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.shared.util.Completed

interface ChatbotService {
    suspend fun getInstructions(): Completed<String>
    suspend fun sendMessage(message: String?, chatbotInstructions: String, history: String?): Completed<AIResult>
    suspend fun getRemainingChats(): Completed<Int>
    suspend fun storeSupportBotEntry(requestId: Int, query: String?, response: String?, feedback: Feedback): Completed<Unit>

}
