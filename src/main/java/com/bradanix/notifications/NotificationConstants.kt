/*
 * Shared keys, codes and names used to read push message data and to build the intents,
 * PendingIntents and channel for notifications.
 */
package com.bradanix.notifications

/**
 * Keys the base Notification constructor looks up in the message data map.
 */
const val KEY_TITLE_TEXT = "titleText"
const val KEY_NOTIFICATION_ID = "notificationId"
const val KEY_NOTIFICATION_TYPE = "notificationType"
const val KEY_CLICK_ACTION = "clickAction"
const val KEY_DISPLAY_TEXT = "displayText"
const val KEY_COLLAPSE_KEY = "collapseKey"

/*Location Specific Keys*/
const val KEY_LOCATION_ID = "parms.locationId"
const val KEY_LOCATION_NAME = "parms.locationName"

/*Transactions Specific Keys*/
const val KEY_CREDITS = "parms.credits"
const val KEY_SONG_TITLE = "parms.songTitle"

/*Click Actions*/
const val CLICK_ACTION_WELCOME = "NavigateToLocationPage"
const val CLICK_ACTION_TRANSACTIONS = "NavigateToTransactionsPage"

/*Request Codes*/
const val REQUEST_CODE_TRANSACTIONS_NOTIFICATION = 700
/**
 * Request codes are part of a PendingIntent's identity: 700/701 and 800/801 give each notification
 * type and purpose its own slot, shared by every notification of that type.
 */
const val REQUEST_CODE_TRANSACTIONS_NOTIFICATION_DELETE = 701
const val REQUEST_CODE_LOCATION_NOTIFICATION = 800
const val REQUEST_CODE_LOCATION_NOTIFICATION_DELETE = 801

/*Intent Extras*/
const val EXTRA_NOTIFICATION_ID = "com.bradanix.notifications.notificationId"
const val EXTRA_NOTIFICATION_DESTINATION = "com.bradanix.notifications.notificationDestination"
const val EXTRA_LOCATION_ID = "com.bradanix.notifications.locationId"

/*Channel Id*/
const val CHANNEL_ID = "AMI Music Notification Channel"

/*Push Notification Actions*/
const val ACTION_WELCOME_NOTIFICATION = "com.bradanix.WELCOME"
const val ACTION_REFUND_NOTIFICATION = "com.bradanix.REFUND"
const val ACTION_DELETE_NOTIFICATION = "com.bradanix.DELETE"

/**
 * Resolved with Class.forName when a transactions notification builds its intents; if the class is
 * missing at run time, that call throws ClassNotFoundException.
 */
const val CLASS_NAME_ACTIVITY_REWRITE = "com.bradanix.GarroRix.activities.RewriteActivity"
const val CLASS_NAME_RECEIVER_NOTIFICATION_DISMISSED = "com.bradanix.GarroRix.receiver.NotificationDismissedReceiver"
