/*
 * Serializable notification settings; missing fields decode as song purchase confirmation enabled
 * and an empty preference list.
 */
package com.bradanix.core_kmm.barlink.data.user

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPrefData(
    val songPurchaseConfirmation: Boolean = true,
    val notifications: List<NotificationPref> = listOf()
)
