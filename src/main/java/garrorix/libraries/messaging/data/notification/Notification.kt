/*
 * Base for push notifications. The constructor configures a NotificationCompat builder on one
 * fixed channel, fills the title and body, reads the id, and then calls the subclass's
 * extractCustomParams. Callers then create the content and delete intents and pass them to
 * sendNotification. It posts through the shared builder unless a subclass has cleared valid.
 * navData set by a subclass travels to the opened activity in the content intent's extras.
 */
package garrorix.libraries.messaging.data.notification

import garrorix.libraries.messaging.R
import garrorix.libraries.messaging.notification.NotificationDismissedReceiver
import garrorix.libraries.repositories.data.NavData
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import garrorix.libraries.repositories.util.makeInternal
import garrorix.libraries.repositories.util.putExtras
import garrorix.libraries.repositories.util.OS_VERSION

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

abstract class Notification {

	protected var context: Context
	protected var valid = true

	/**
	 * FLAG_IMMUTABLE keeps the receiving app from altering the intents. FLAG_UPDATE_CURRENT
	 * refreshes the extras of an existing matching PendingIntent.
	 */
	val PENDING_INTENT_FLAGS = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

	val notificationId: Int

	/**
	 * Holds display settings from construction; sendNotification adds the intents and priority to
	 * it before building.
	 */
	private val builder: NotificationCompat.Builder

	internal var navData: NavData? = null

	constructor(context: Context, remoteMessage: RemoteMessage) {
		this.context = context
		this.builder = NotificationCompat.Builder(context, "AMI Music Notification Channel")
			.setSmallIcon(when (BaseAppConfig.type) {
				BaseAppConfig.Type.AMI -> R.drawable.ic_notification_ami
				BaseAppConfig.Type.NSM -> R.drawable.ic_notification_nsm
			})
			.setOnlyAlertOnce(true)
			.setAutoCancel(true)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setVibrate(longArrayOf(300, 300))

		val notification = remoteMessage.notification
		// When a notification block is present, its title and body are used even if null, and
		// "titleText" and "displayText" are ignored.
		val (title, body) = if (notification != null) {
			notification.title to notification.body
		} else {
			remoteMessage.data["titleText"] to remoteMessage.data["displayText"]
		}
		this.builder
			.setContentTitle(title ?: "")
			.setContentText(body ?: "")
			.setStyle(NotificationCompat.BigTextStyle().bigText(body))

		// A non-numeric id throws NumberFormatException. A missing id gives 0, so every id-less
		// push shares request codes 0 with the others.
		this.notificationId = remoteMessage.data["notificationId"]?.toInt() ?: 0

		// This runs before the subclass's own initializers, so overrides should only touch base
		// state such as valid and navData.
		extractCustomParams(remoteMessage.data)
	}

	fun generateContentIntent(): PendingIntent {
		val contentIntent = Intent("com.bradanix.FROM_NOTIFICATION")
		contentIntent.makeInternal(context)
		// The extras carry this.notificationId, so the receiver sees the payload's id even if
		// sendNotification posts under a different one.
		contentIntent.putExtras(listOf(
			"garrorix.libraries.notifications.notificationId" to notificationId,
			"NavData" to navData,
		))

		// The request code is the notification id, so with FLAG_UPDATE_CURRENT only content
		// intents of notifications sharing an id replace each other's extras.
		return PendingIntent.getActivity(context, notificationId, contentIntent, PENDING_INTENT_FLAGS)
	}

	fun generateDeleteIntent(): PendingIntent {
		val deleteIntent = Intent(context, NotificationDismissedReceiver::class.java).apply {
			this.makeInternal(context)
			putExtra("garrorix.libraries.notifications.notificationId", notificationId)
			addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		}
		// Uses the same request code as the content intent; one uses getActivity and the other
		// getBroadcast, so the two stay separate.
		return PendingIntent.getBroadcast(context, notificationId, deleteIntent, PENDING_INTENT_FLAGS)
	}

	fun sendNotification(
		pendingIntent: PendingIntent,
		deleteIntent: PendingIntent,
		notificationId: Int,
		notificationPriority: Int = NotificationCompat.PRIORITY_DEFAULT
	): Boolean {
		// A subclass may set valid to false during construction; the caller then gets false and
		// nothing is posted.
		if (!valid) return false

		builder
			.setDeleteIntent(deleteIntent)
			.setPriority(notificationPriority)
			.setContentIntent(pendingIntent)

		// Since android Oreo notification channel is needed
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// The channel is recreated on every send with the same id. Only PRIORITY_DEFAULT maps to
		// IMPORTANCE_DEFAULT; any other priority, for example PRIORITY_LOW, maps to
		// IMPORTANCE_HIGH.
		if (OS_VERSION >= Build.VERSION_CODES.O) {
			val channel = NotificationChannel(
				"AMI Music Notification Channel",
				"AMI Music Notification Channel",
				if (notificationPriority == NotificationCompat.PRIORITY_DEFAULT) {
					NotificationManager.IMPORTANCE_DEFAULT
				} else {
					NotificationManager.IMPORTANCE_HIGH
				}
			)
			channel.enableVibration(true)
			channel.vibrationPattern = longArrayOf(300, 300)


			notificationManager.createNotificationChannel(channel)
		}

		// Posting with an id already on screen replaces that notification.
		notificationManager.notify(notificationId, builder.build())

		return true
	}

	protected abstract fun extractCustomParams(data: Map<String, String>)

	fun getNavData(): NavData? {
		return navData
	}

	protected fun setNavData(navData: NavData?) {
		this.navData = navData
	}

}
