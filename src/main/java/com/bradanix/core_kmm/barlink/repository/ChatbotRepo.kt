/*
 * Suspend operations for a support chatbot: the remaining chat count, sending a message with
 * history for a reply and an Int, and storing a request's feedback entry.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.shared.util.Completed

interface ChatbotRepo {
    suspend fun getRemainingChats(): Completed<Int>
    suspend fun sendMessage(message: String, history: String): Completed<Pair<String, Int>>
    suspend fun storeSupportBotEntry(requestId: Int, query: String = "", response: String = "", feedback: Feedback): Completed<Unit>
    fun getInstructions()
}
