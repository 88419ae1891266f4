package com.bradanix.core_kmm.barlink.util

/**
 * What became of a push notification; the name is sent as the notificationStatus.
 */
enum class NotificationStatus {
    DISPLAYED,
    IGNORED,
}
