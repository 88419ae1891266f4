/*
 * Serializable response holding the number of chats that remain.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable data class ChatLimitResponse(
    val remainingChats: Int,
)
