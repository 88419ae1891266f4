/*
 * Sends one chatbot query, limited by a remaining-chat count. At zero or below it shows the limit
 * message; otherwise a successful reply, with its suggestions, is appended to the messages and
 * feedback is shown.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.barlink.data.SupportAuthor
import com.bradanix.core_kmm.barlink.data.SupportMessage

internal data class ChatbotQuerySubmission(
    private val handler: AccountHandler.ChatbotHandler,
    private val query: String,
) {
    suspend operator fun invoke(remaining: Int) {
        handler.chatsRemaining = remaining
        if (remaining <= 0) {
            handler.limitReachedMessage()
            return
        }
        handler.chatbotRepo.sendMessage(query, handler.chatLog)
            .onFailureWith<BaseFailure<*>> { handler.fallbackMessage() }
            .doSuccess { (response, suggestions) ->
                handler._supportMessages.value +=
                    SupportMessage(SupportAuthor.CHATBOT, response, suggestions)
                handler._showFeedback.value = true
                // For example, invoked with 3, a successful reply leaves chatsRemaining at 2, and
                // a failure leaves it at 3.
                handler.chatsRemaining--
            }
    }
}
