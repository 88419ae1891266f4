package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class FundsNotification(context: Context, remoteMessage: RemoteMessage) :
	Notification(context, remoteMessage) {
	
	override val contentRequestCode: Int = 1000
	
	override val deleteRequestCode: Int = 1001
	
	override fun extractCustomParams(remoteMessage: RemoteMessage) {
		// Carries no parameters, so every funds notification opens the same screen.
		navData = NavData(NavData.Action.GoToFunds)
	}
}
