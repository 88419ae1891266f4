/*
 * The notification channel id, plus the bundle keys, intent keys and action string shared by the
 * notification code.
 */
package garrorix.libraries.messaging.util

const val CHANNEL_ID = "AMI Music Notification Channel"
const val EXTRA_NOTIFICATION_ID =
    "garrorix.libraries.notifications.notificationId"
const val KEY_ACTION = "action"
const val KEY_CLICK_ACTION = "clickAction"
const val KEY_DISPLAY_MESSAGE = "displayMessage"
const val KEY_DISPLAY_TEXT = "displayText"
const val KEY_TITLE_TEXT = "titleText"
const val KEY_NOTIFICATION_ID = "notificationId"
/**
 * The key is dotted. TestNotificationSender stores the location id under it.
 */
const val KEY_NOTIFICATION_LOCATION_ID = "parms.locationId"
/**
 * This is the same "template" string as KEY_TEMPLATE in MessagingConstants.
 */
const val KEY_WEB_TEMPLATE = "template"
const val KEY_PARAMS = "params"
const val KEY_NOTIFICATION_TYPE = "notificationType"
const val ACTION_NOTIFICATION = "com.bradanix.FROM_NOTIFICATION"
