/*
 * Fixed integer identifiers for the transactions and location notification kinds.
 */
package com.bradanix.notifications

enum class NotificationCode(val notificationId: Int) {
    NOTIFICATION_ID_TRANSACTIONS(101),
    NOTIFICATION_ID_LOCATION(102);

}
