/*
 * Notification whose tap leads to a location screen, taking the location id from the flat message
 * key parms.locationId.
 */
package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class LocationNotification(context: Context, remoteMessage: RemoteMessage) :
	Notification(context, remoteMessage) {
	
	override val contentRequestCode: Int = NotificationConstants.REQUEST_CODE_LOCATION_NOTIFICATION
	
	override val deleteRequestCode: Int = NotificationConstants.REQUEST_CODE_LOCATION_NOTIFICATION_DELETE
	
	override fun extractCustomParams(remoteMessage: RemoteMessage) {
		// A missing id becomes an empty string rather than leaving the map without the key.
		navData = NavData(NavData.Action.GoToLocation, mapOf(
			"locationId" to (remoteMessage.data["parms.locationId"] ?: "")
		))
	}
}
