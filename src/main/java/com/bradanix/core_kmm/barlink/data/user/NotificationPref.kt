/*
 * Serializable notification preference; decoding requires receiver, while missing fields become
 * empty strings or opted in.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPref(
    val name: String = "",
    val description: String = "",
    val optIn: Boolean = true,
    val notificationType: String = "",
    val receiver: Receiver
)
