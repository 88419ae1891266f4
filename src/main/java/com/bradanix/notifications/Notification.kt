/*
 * Base for notifications built from a Firebase data message. The constructor copies the common
 * fields out of the data map, using an empty string or zero for missing keys, then passes the same
 * message to the subclass's extractCustomParams for its own keys. A caller then asks the subclass
 * for content and delete PendingIntents and passes them to sendNotification, which builds the
 * notification, registers the channel on Android 8.0 and later, and posts it.
 */
package com.bradanix.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

internal abstract class Notification(protected var context: Context, remoteMessage: RemoteMessage) {
    var notificationId: Int = 0
    var titleText: String? = null
    var notificationType: String? = null
    var clickAction: String? = null
    var displayText: String? = null
    var collapseKey: String? = null

    init {
        val data = remoteMessage.data
        titleText = if (data.containsKey(KEY_TITLE_TEXT)) data.getValue(KEY_TITLE_TEXT) else ""
        // Throws NumberFormatException if the value is not a decimal integer; "3736" parses to
        // 3736, but "abc" aborts construction.
        notificationId = if (data.containsKey(KEY_NOTIFICATION_ID))
            Integer.parseInt(data.getValue(KEY_NOTIFICATION_ID)) else 0
        notificationType =
            if (data.containsKey(KEY_NOTIFICATION_TYPE)) data.getValue(KEY_NOTIFICATION_TYPE) else ""
        clickAction =
            if (data.containsKey(KEY_CLICK_ACTION)) data.getValue(KEY_CLICK_ACTION) else ""
        displayText =
            if (data.containsKey(KEY_DISPLAY_TEXT)) data.getValue(KEY_DISPLAY_TEXT) else ""
        collapseKey =
            if (data.containsKey(KEY_COLLAPSE_KEY)) data.getValue(KEY_COLLAPSE_KEY) else ""

        // This runs while the subclass is still being constructed, so the subclass's property
        // initializers have not run yet and will overwrite anything assigned here.
        extractCustomParams(remoteMessage)
    }

    internal abstract fun extractCustomParams(remoteMessage: RemoteMessage)

    abstract fun generateContentIntent(): PendingIntent

    abstract fun generateDeleteIntent(): PendingIntent

    /**
     * The notificationId parameter, not the property, is the id passed to notify, so reusing an id
     * replaces the earlier notification with that id.
     */
    fun sendNotification(
        pendingIntent: PendingIntent,
        deleteIntent: PendingIntent,
        notificationId: Int,
        notificationPriority: Int?
    ) {
        var notificationPriority = notificationPriority
        if (notificationPriority == null) {
            notificationPriority = 0
        }

        // setOnlyAlertOnce keeps a re-post under the same id from sounding or vibrating again, and
        // setAutoCancel removes the notification when it is tapped.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_brand)
            .setContentTitle(titleText)
            .setContentText(displayText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(displayText))
            .setDeleteIntent(deleteIntent)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setVibrate(longArrayOf(300, 300))
            .setPriority(notificationPriority!!)
            .setContentIntent(pendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0; there the channel's importance, not the builder
        // priority, governs how the notification alerts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int
            // Priority 0 maps to default importance, and any other value, such as 1 or -1, maps to
            // high importance.
            if (notificationPriority == 0) {
                importance = NotificationManager.IMPORTANCE_DEFAULT
            } else {
                importance = NotificationManager.IMPORTANCE_HIGH
            }
            // The channel's user-visible name is the same string as its id.
            val channel =
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance)
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(300, 300)
            notificationManager.createNotificationChannel(channel)

        }

        notificationManager.notify(notificationId /* ID of notification */, builder.build())
    }

}
