package com.bradanix.garrorix.util.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

import com.bradanix.garrorix.MainActivity
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.BaseNotification

/**
 * A push message shown as a system notification. Tapping it opens MainActivity with the message
 * data as extras, which MainActivity.handleLink reads back as the notification.
 */
class Notification(
    private val context: Context,
    private val extras: Map<String, String>,
    title: String?,
    text: String?
) : BaseNotification(extras) {

    // A missing or non-numeric key gives 0.
    val notificationId: Int = extras["notificationId"]?.toIntOrNull() ?: 0

    private val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.app_logo)
        .setContentTitle(title ?: "")
        .setContentText(text ?: "")
        .setStyle(NotificationCompat.BigTextStyle().bigText(text))
        .setAutoCancel(true)

    fun generateContentIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            this@Notification.extras.forEach { (key, value) -> putExtra(key, value) }
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        return PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Posts the notification under id; posting again with the same id replaces it. Returns false
     * when the user has turned notifications off for the app.
     */
    fun sendNotification(
        pendingIntent: PendingIntent,
        id: Int,
        priority: Int = NotificationCompat.PRIORITY_DEFAULT
    ): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!manager.areNotificationsEnabled()) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID, CHANNEL_ID,
                    if (priority == NotificationCompat.PRIORITY_DEFAULT) NotificationManager.IMPORTANCE_DEFAULT
                    else NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        manager.notify(id, builder.setPriority(priority).setContentIntent(pendingIntent).build())
        return true
    }

    private companion object {
        const val CHANNEL_ID = "AMI Music Notification Channel"
    }
}
