/*
 * Maps the push data's "clickAction" value to a navigation target and stores it on the
 * notification. The base constructor calls it through extractCustomParams. Transactions and Funds
 * map to fixed destinations. CheckIn points to a location carrying "parms.locationId" in a Bundle,
 * and also makes the notification showable only if the app is backgrounded when it is built.
 */
package garrorix.libraries.messaging.data.notification

import garrorix.libraries.messaging.data.ServerClickActions
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.repositories.util.myJson

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import com.google.firebase.messaging.RemoteMessage

import java.io.Serializable

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class AMIServerNotification(context: Context, remoteMessage: RemoteMessage): Notification(context, remoteMessage) {

	override fun extractCustomParams(data: Map<String, String>) {
		// A missing "clickAction" key throws NullPointerException through the !!, and an id that
		// getFromId does not recognise throws IllegalArgumentException with this message.
		val action = requireNotNull(ServerClickActions.getFromId(data["clickAction"]!!)) {
			"invalid serverClickAction ${data["clickAction"]}"
		}

		val navData = when (action) {

			ServerClickActions.Transactions -> NavData(NavData.Action.GoToTransactions)

			ServerClickActions.Funds -> NavData(NavData.Action.GoToFunds)

			ServerClickActions.CheckIn -> {
				// sendNotification reads valid and posts nothing when it is false, so check-in
				// pushes that arrive while the app is in the foreground are built but never shown.
				valid = Applic.isBackgrounded

				NavData(NavData.Action.GoToLocation, Bundle().apply {
					// Data values are Strings, so a present id goes into the Bundle as a String
					// under "locationId". A missing id leaves the Bundle empty.
					when (val param: Any? = data["parms.locationId"]) {
						is Boolean -> putBoolean("locationId", param)
						is Int -> putInt("locationId", param)
						is String -> putString("locationId", param)
						is Long -> putLong("locationId", param)
						is Serializable -> putSerializable("locationId", param)
						is Parcelable -> putParcelable("locationId", param)
						null -> {}
						else -> {
							putString("locationId", myJson.encodeToString(String.serializer().nullable, param as String?))
						}
					}
				})
			}
		}

		setNavData(navData)
	}

}
