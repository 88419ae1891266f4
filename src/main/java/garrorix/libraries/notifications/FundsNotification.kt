/*
 * Notification whose tap leads to the funds screen; it reads nothing from the message beyond the
 * shared fields the base class parses, and uses its own fixed request codes.
 */
package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class FundsNotification(context: Context, remoteMessage: RemoteMessage) :
	Notification(context, remoteMessage) {
	
	override val contentRequestCode: Int = NotificationConstants.REQUEST_CODE_FUNDS_NOTIFICATION
	
	override val deleteRequestCode: Int = NotificationConstants.REQUEST_CODE_FUNDS_NOTIFICATION_DELETE
	
	override fun extractCustomParams(remoteMessage: RemoteMessage) {
		navData = NavData(NavData.Action.GoToFunds)
	}
}
