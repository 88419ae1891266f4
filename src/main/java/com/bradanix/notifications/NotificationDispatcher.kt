/*
 * Offers one static entry point that builds a fake location push message and posts it, so the
 * location notification path can be checked without a server.
 */
package com.bradanix.notifications

import android.content.Context
import android.os.Bundle

import com.google.firebase.messaging.RemoteMessage

object NotificationDispatcher {

    /**
     * This method will build a LocationNotification with sample content and show it on the notification tray.
     *
     * @param context Current calling context
     */
    @JvmStatic
    fun sendTestLocationNotification(context: Context) {
        // The bundle's string entries become the message's data map, so these keys match what
        // Notification and LocationNotification read. All values are strings; "3736" is parsed to
        // the id 3736.
        val testBundle = Bundle()
        testBundle.putString(KEY_TITLE_TEXT, "Location Notification")
        testBundle.putString(KEY_NOTIFICATION_ID, "3736")
        testBundle.putString(KEY_NOTIFICATION_TYPE, "Location")
        testBundle.putString(KEY_CLICK_ACTION, CLICK_ACTION_WELCOME)
        testBundle.putString(KEY_DISPLAY_TEXT, "This should redirect you to the location screen")
        testBundle.putString(KEY_LOCATION_ID, "57720")
        testBundle.putString(KEY_LOCATION_NAME, "Sample Venue Place")

        val remoteMessage = RemoteMessage(testBundle)
        val locationNotification = LocationNotification(context, remoteMessage)
        // Priority 0 gives default channel importance on Android 8.0 and later.
        locationNotification.sendNotification(
            pendingIntent = locationNotification.generateContentIntent(),
            deleteIntent = locationNotification.generateDeleteIntent(),
            notificationId = locationNotification.notificationId, notificationPriority = 0
        )
    }

}
