/*
 * Base for push notifications built from a message's data map. Construction reads the shared
 * fields, then calls the subclass's extractCustomParams to set navData. A caller then builds the
 * tap and dismiss pending intents and passes them to sendNotification, which creates the channel
 * where needed and posts the notification. Each subclass supplies fixed request codes for the two
 * intents.
 */
package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.util.makeInternal
import garrorix.libraries.base.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage

abstract class Notification internal constructor(protected var context: Context, remoteMessage: RemoteMessage) {
	var titleText: String?
	var notificationId: Int
	var displayText: String?
	var notificationType: String?
	var clickAction: String?
	var navData: NavData? = null
	var collapseKey: String?

	abstract val contentRequestCode: Int
	abstract val deleteRequestCode: Int

	init {
		// If mp is present, the message carries its values under the mp_ keys.
		if (remoteMessage.data["mp"] is String) {
			titleText = remoteMessage.data["mp_title"] ?: ""
			// A non-numeric id makes toInt throw and fails construction; a missing one becomes 0.
			notificationId = (remoteMessage.data["mp_message_id"] ?: "0").toInt()
			val displayMessage = remoteMessage.data["mp_message"]
			displayText = displayMessage ?: ""
		} else { // Otherwise the values are under the plain keys.
			titleText = remoteMessage.data["titleText"] ?: ""
			notificationId = (remoteMessage.data["notificationId"] ?: "0").toInt()
			val displayMessage = remoteMessage.data["displayText"]
			displayText = displayMessage ?: ""
		}
		notificationType = remoteMessage.data["notificationType"] ?: ""
		clickAction = remoteMessage.data["clickAction"] ?: ""
		collapseKey = remoteMessage.data["collapseKey"] ?: ""
		// Runs while the base class is still being built, before any subclass property
		// initializers, so implementations should only set base fields such as navData.
		extractCustomParams(remoteMessage)
	}

	internal abstract fun extractCustomParams(remoteMessage: RemoteMessage)

	fun generateContentIntent(): PendingIntent {
		val requestCode = contentRequestCode
		val intent = Intent("com.bradanix.FROM_NOTIFICATION")
		intent.makeInternal(context)
		intent.putExtra("garrorix.libraries.notifications.notificationId", notificationId)
		intent.putExtra("NavData", navData as Parcelable?)
		// The request code is fixed per subclass, so with FLAG_UPDATE_CURRENT a later notification
		// of the same kind replaces the extras of the earlier pending intent.
		return PendingIntent.getActivity(
			context,
			requestCode,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	fun generateDeleteIntent(): PendingIntent {
		val requestCode = deleteRequestCode
		// The receiver is loaded by name; if that class is not on the classpath, forName throws.
		val intent = Intent(context, Class.forName("garrorix.features.checked_in.receiver.NotificationDismissedReceiver"))
		intent.makeInternal(context)
		intent.putExtra("garrorix.libraries.notifications.notificationId", notificationId)
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		return PendingIntent.getBroadcast(
			context,
			requestCode,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	fun sendNotification(
		pendingIntent: PendingIntent,
		deleteIntent: PendingIntent,
		notificationId: Int,
		notificationPriority: Int?
	) {
		val priority = notificationPriority ?: NotificationCompat.PRIORITY_DEFAULT
		val builder = NotificationCompat.Builder(
			context, "AMI Music Notification Channel"
		)
			.setSmallIcon(R.drawable.ic_notification_brand)
			.setContentTitle(titleText)
			.setContentText(displayText)
			.setStyle(NotificationCompat.BigTextStyle().bigText(displayText))
			.setDeleteIntent(deleteIntent)
			.setOnlyAlertOnce(true)
			.setAutoCancel(true)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setVibrate(longArrayOf(300, 300))
			.setPriority(priority)
			.setContentIntent(pendingIntent)
		val notificationManager =
			context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		// Channels exist only from API 26, so older devices rely on the builder's priority and
		// vibration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Only the default priority keeps default importance; any other value, for example
			// PRIORITY_LOW, maps to high importance.
			val importance = if (priority == NotificationCompat.PRIORITY_DEFAULT) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
			val notificationChannel = NotificationChannel(
				"AMI Music Notification Channel",
				"AMI Music Notification Channel",
				importance
			)
			notificationChannel.enableVibration(true)
			notificationChannel.vibrationPattern = longArrayOf(300, 300)
			notificationManager.createNotificationChannel(notificationChannel)
		}
		// Posting with an id already shown replaces that notification; the id comes from the
		// caller, not the property of the same name.
		notificationManager.notify(notificationId, builder.build())
	}
}
