/*
 * Marks who wrote a support chat message: the chatbot or the user.
 */
package com.bradanix.core_kmm.barlink.data

enum class SupportAuthor { CHATBOT, USER }
