package com.bradanix.core_kmm.barlink.data

/**
 * Kind of push notification: a server click action, a display message, or a plain action link.
 */
enum class NotificationType {
    SERVER,
    DISPLAY,
    ACTION,
}
