/*
 * Builds test push notifications from a JSON string supplied at runtime. sendTestNotification
 * saves the raw text, parses it, and picks one of three builders based on which key the object
 * holds. Each builder fills a Bundle with a title, text, a random id and a type-specific field. It
 * then wraps the Bundle in a RemoteMessage and hands the resulting Notification to send. The
 * Firebase messaging token is exposed as a StateFlow.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.messaging.data.ServerClickActions
import garrorix.libraries.messaging.data.notification.AMIServerNotification
import garrorix.libraries.messaging.data.notification.ActionNotification
import garrorix.libraries.messaging.data.notification.DisplayMessageNotification
import garrorix.libraries.messaging.data.notification.Notification
import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.toJsonOrDefault
import com.bradanix.core_ui.util.stripWhiteSpace
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject

class TestNotificationSender @Inject constructor(
    private val store: DataStoreRetriever
) {

    /**
     * Empty until the asynchronous Firebase token request succeeds. A failed request leaves it
     * empty.
     */
    private val _fcmToken = MutableStateFlow("")
    val fcmToken: StateFlow<String> = _fcmToken.asStateFlow()

    init {
        val token = FirebaseMessaging.getInstance().token
        token.addOnSuccessListener { _fcmToken.value = it }
    }

    fun sendTestNotification(context: Context, data: String) {
        val json = data.stripWhiteSpace().toJsonOrDefault()
        // The text is saved before validation, so it is stored even when it fails to parse.
        store.setString("notificationTestData", data)

        if (json == null) {
            Toast.makeText(context, "Bad JSON", Toast.LENGTH_LONG).show()
            return
        }

        // otherwise, figure out what kind of notification to send
        when {
            // The checks run in order. An object with both displayMessage and action keys becomes
            // a display-message notification, and one with none of the three keys sends nothing.
            KEY_DISPLAY_MESSAGE in json -> sendTestDisplayMessageNotification(context, json)
            "server" in json -> sendTestAMIServerNotification(context, json)
            KEY_ACTION in json -> sendTestActionNotification(context, json)
        }
    }

    private fun Notification.send() =
        sendNotification(this.generateContentIntent(), this.generateDeleteIntent(), this.notificationId, 1)

    private fun sendTestActionNotification(context: Context, data: JsonObject) {
        val b = Bundle().apply {
            putString(KEY_TITLE_TEXT, "Action Notification")
            putString(KEY_DISPLAY_TEXT, "This should go, action:" + data.optString(KEY_ACTION))
            // A random id per send, so repeated tests normally get different notification ids.
            putString(KEY_NOTIFICATION_ID, Random.nextInt().toString())
            putString(KEY_ACTION, data.optString(KEY_ACTION))
        }

        ActionNotification(context, RemoteMessage(b)).send()
    }

    private fun sendTestAMIServerNotification(context: Context, data: JsonObject) {
        // Only funds, checkin and transactions are accepted. Any other server value throws, and
        // nothing is sent.
        val clickAction = when (data.optString("server")) {
            "funds" -> ServerClickActions.Funds
            "checkin" -> ServerClickActions.CheckIn
            "transactions" -> ServerClickActions.Transactions
            else -> throw IllegalArgumentException("invalid data")
        }
        val b = Bundle().apply {
            putString(KEY_CLICK_ACTION, clickAction.id)
            putString(KEY_NOTIFICATION_ID, Random.nextInt().toString())
            putString(KEY_TITLE_TEXT, "AMI Server Notification")
            putString(KEY_DISPLAY_TEXT, "This should do clickAction:" + clickAction.id)
            // An empty id falls back to a fixed default location id.
            data.optString("id").let {
                putString(KEY_NOTIFICATION_LOCATION_ID, it.ifEmpty { "109630" })
            }
        }

        AMIServerNotification(context, RemoteMessage(b)).send()
    }

    private fun sendTestDisplayMessageNotification(context: Context, data: JsonObject) {
        val b = Bundle().apply {
            putString(KEY_TITLE_TEXT, "Display Message Notification")
            putString(KEY_DISPLAY_TEXT, "This should display some kind of webview")
            putString(KEY_NOTIFICATION_ID, Random.nextInt().toString())
            // JsonElement.toString gives JSON text, so a string value keeps its quotes and an
            // object stays serialized. An absent key becomes an empty string.
            putString(KEY_DISPLAY_MESSAGE, data[KEY_DISPLAY_MESSAGE]?.toString() ?: "")
        }
        DisplayMessageNotification(context, RemoteMessage(b)).send()
    }
}
