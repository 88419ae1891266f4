/*
 * Turns an optional "action" URL in the push data into navigation data.
 */
package garrorix.libraries.messaging.data.notification

import garrorix.libraries.repositories.data.NavData

import android.content.Context
import android.net.Uri

import com.google.firebase.messaging.RemoteMessage

class ActionNotification(context: Context, remoteMessage: RemoteMessage) : Notification(context, remoteMessage) {

    override fun extractCustomParams(data: Map<String, String>) {
        // With no "action" key, setNavData is never called and navData stays null.
        data["action"]?.also { actionValue ->
            val navData = NavData.createFromUrl(Uri.parse(actionValue))
            setNavData(navData)
        }
    }
}
