/*
 * Builds a notification for a transactions push message, reading a credit count and a song title.
 * Tapping it starts an activity class looked up by name, with the refund action; dismissing it
 * broadcasts to a receiver class looked up by name.
 */
package com.bradanix.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.firebase.messaging.RemoteMessage

internal class TransactionsNotification(context: Context, remoteMessage: RemoteMessage) : Notification(context, remoteMessage) {

    var credits: Int = 0
    var songTitle: String? = null

    override fun extractCustomParams(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // parseInt throws NumberFormatException for a non-numeric credits value, and a missing key
        // gives 0.
        credits = if (data.containsKey(KEY_CREDITS)) Integer.parseInt(
            data.getValue(KEY_CREDITS)
        ) else 0
        songTitle =
            if (data.containsKey(KEY_SONG_TITLE)) data.getValue(KEY_SONG_TITLE) else ""
    }

    override fun generateContentIntent(): PendingIntent {
        // This intent names its target class explicitly, so the action set next is carried to that
        // activity rather than used to pick the target.
        val intent = Intent(context, Class.forName(CLASS_NAME_ACTIVITY_REWRITE))
        intent.action = ACTION_REFUND_NOTIFICATION
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
        return PendingIntent.getActivity(
            context, REQUEST_CODE_TRANSACTIONS_NOTIFICATION, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun generateDeleteIntent(): PendingIntent {
        // The broadcast goes straight to the named receiver class, with the notification id as an
        // extra.
        val intent = Intent(context, Class.forName(CLASS_NAME_RECEIVER_NOTIFICATION_DISMISSED))
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getBroadcast(
            context, REQUEST_CODE_TRANSACTIONS_NOTIFICATION_DELETE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
