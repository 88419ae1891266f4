/*
 * Turns a push message carrying a location id and name into a notification. Tapping it starts an
 * activity for the welcome action with that id, and dismissing it broadcasts the delete action.
 * The base constructor reads the shared fields, then this class's init block re-reads its own
 * keys.
 */
package com.bradanix.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage

internal class LocationNotification(context: Context, remoteMessage: RemoteMessage) : Notification(context, remoteMessage) {

    var locationName: String? = null
    var locationId: String? = null

    /**
     * The base constructor calls extractCustomParams before the property initializers above run,
     * and those initializers then reset both fields to null; this second call restores the values
     * from the message.
     */
    init {
        extractCustomParams(remoteMessage)
    }

    override fun extractCustomParams(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        locationName =
            if (data.containsKey(KEY_LOCATION_NAME)) data.getValue(KEY_LOCATION_NAME) else ""
        locationId =
            if (data.containsKey(KEY_LOCATION_ID)) data.getValue(KEY_LOCATION_ID) else ""
    }

    override fun generateContentIntent(): PendingIntent {
        val intent = Intent(ACTION_WELCOME_NOTIFICATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(EXTRA_LOCATION_ID, locationId)
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
        // With FLAG_UPDATE_CURRENT and a fixed request code, every location notification shares
        // one PendingIntent, so the latest call's extras replace earlier ones.
        return PendingIntent.getActivity(
            context,
            REQUEST_CODE_LOCATION_NOTIFICATION, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun generateDeleteIntent(): PendingIntent {
        val intent = Intent(ACTION_DELETE_NOTIFICATION)
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE_LOCATION_NOTIFICATION_DELETE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

}
