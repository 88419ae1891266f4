/*
 * Builds web-view navigation from a "displayMessage" JSON string in the push data. Its "template"
 * value becomes the "url" extra, and each "params" entry becomes a string extra.
 */
package garrorix.libraries.messaging.data.notification

import garrorix.libraries.repositories.data.NavData

import android.content.Context
import android.os.Bundle

import com.bradanix.core_ui.util.stripWhiteSpace
import com.google.firebase.messaging.RemoteMessage

import org.json.JSONObject

class DisplayMessageNotification(context: Context, remoteMessage: RemoteMessage): Notification(context, remoteMessage) {
	override fun extractCustomParams(data: Map<String, String>) {
		val displayMessage = data["displayMessage"]
		if (!displayMessage.isNullOrEmpty()) {
			// JSONObject throws on malformed text. runCatching turns that into null, so a bad
			// payload gives a notification without navigation instead of failing the constructor.
			kotlin.runCatching {
				JSONObject(displayMessage.stripWhiteSpace())
			}.getOrNull()?.let { displayMessageJSONObject ->
				val template = displayMessageJSONObject.optString("template").takeIf { it.isEmpty().not() }

				if (template != null) {
					val bundle = Bundle()
					displayMessageJSONObject.optJSONObject("params")?.also { templateParams ->
						val iterator = templateParams.keys()
						while (iterator.hasNext()) {
							val key = iterator.next()
							// Every value is stored as text, so {"id":5} yields "id" → "5".
							bundle.putString(key, templateParams[key].toString())
						}
					}
					// This is written after the params, so a param named "url" is overwritten by
					// the template.
					bundle.putString("url", template)
					setNavData(NavData(NavData.Action.GoToWebView, bundle))
				}
			}
		}
	}
}
