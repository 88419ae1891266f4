/*
 * Builds a web-view destination from the JSON carried in the message's displayMessage field.
 */
package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class DisplayMessageNotification(context: Context, remoteMessage: RemoteMessage) :
	Notification(context, remoteMessage) {

	override val contentRequestCode: Int = NotificationConstants.REQUEST_CODE_DISPLAY_MESSAGE_NOTIFICATION

	override val deleteRequestCode: Int = NotificationConstants.REQUEST_CODE_DISPLAY_MESSAGE_NOTIFICATION_DELETE

	override fun extractCustomParams(remoteMessage: RemoteMessage) {
		val displayMessage = remoteMessage.data["displayMessage"]
		if (displayMessage != null && displayMessage.isNotEmpty()) {
			// Parsing happens only for a non-empty value; otherwise navData stays null. get throws
			// when params or template is absent.
			val displayMessageJs = JSONObject(displayMessage)
			val params = mutableMapOf<String, String>()
			
			val paramsJs = displayMessageJs.get("params") as? JSONObject
			paramsJs?.keys()?.forEach {
				params[it] = paramsJs.get(it).toString()
			}
			
			val template = displayMessageJs.get("template") as? String
			// The template overwrites any params entry named url:
			// {"params":{"id":5},"template":"t"} gives id="5", url="t".
			params["url"] = template ?: ""
			
			navData = NavData(NavData.Action.GoToWebView, params)
		}
	}
}
