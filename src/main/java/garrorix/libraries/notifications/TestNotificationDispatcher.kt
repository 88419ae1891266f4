/*
 * Builds fake push messages from a JSON command and posts them through the same notification
 * classes the messaging service uses, or shows or resets the messaging token.
 * handleNotificationData picks one action by key. Each send method fills a Bundle with a title, a
 * text and a random id, wraps it in a RemoteMessage, and builds the matching notification. It then
 * posts that notification with its content and delete intents at priority 1. The token helpers run
 * asynchronously and report only through the log or a dialog.
 */
package garrorix.libraries.notifications

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException

import kotlin.random.Random

import org.json.JSONException
import org.json.JSONObject

object TestNotificationDispatcher {

    /**
     * This is reached only after handleNotificationData has seen the "checkin" key, so getString
     * finds it. A non-empty value replaces the default location id, and an empty one keeps
     * "90890".
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun sendTestLocationNotification(context: Context, data: JSONObject) {
        val bundle = Bundle()
        bundle.putString(NotificationConstants.KEY_TITLE_TEXT, "Location Notification")
        // Random.nextInt can be negative, so ids may look like "-42" as well as "42". A fresh id
        // per call gives successive test posts different ids unless the random values repeat.
        bundle.putString(NotificationConstants.KEY_NOTIFICATION_ID, Random.nextInt().toString() + "")
        bundle.putString(NotificationConstants.KEY_CLICK_ACTION, NotificationConstants.CLICK_ACTION_WELCOME)
        bundle.putString(NotificationConstants.KEY_DISPLAY_TEXT, "This should redirect you to the location screen")
        var id = "90890"
        if (!data.getString(TEST_NOTIFICATION_LOCATION).isNullOrEmpty()) id = data.getString(TEST_NOTIFICATION_LOCATION)

        // The location id is stored as a flat bundle entry whose key itself contains a dot.
        bundle.putString(NotificationConstants.KEY_NOTIFICATION_LOCATION_ID, id)
        val message = RemoteMessage(bundle)
        val notificaitonLoc = LocationNotification(context, message)
        // Priority 1 here matches what the service passes for location messages. The service's
        // default for the other types is 0.
        notificaitonLoc.sendNotification(notificaitonLoc.generateContentIntent(), notificaitonLoc.generateDeleteIntent(), notificaitonLoc.notificationId, 1)
    }

    @JvmStatic
    fun sendTestTransactionsNotification(context: Context) {
        val bundle2 = Bundle()

        bundle2.putString(NotificationConstants.KEY_TITLE_TEXT, "Transactions Notification")
        bundle2.putString(NotificationConstants.KEY_NOTIFICATION_ID, Random.nextInt().toString() + "")
        bundle2.putString(NotificationConstants.KEY_CLICK_ACTION, NotificationConstants.CLICK_ACTION_TRANSACTIONS)
        bundle2.putString(NotificationConstants.KEY_DISPLAY_TEXT, "This should redirect you to the transactions screen")
        val messageTran = RemoteMessage(bundle2)

        val transactionsNotification = TransactionsNotification(context, messageTran)
        transactionsNotification.sendNotification(transactionsNotification.generateContentIntent(), transactionsNotification.generateDeleteIntent(), transactionsNotification.notificationId, 1)

    }

    @JvmStatic
    @Throws(JSONException::class)
    fun sendTestDisplayMessageNotification(context: Context, data: JSONObject) {
        val bundle1 = Bundle()
        bundle1.putString(NotificationConstants.KEY_TITLE_TEXT, "Display Message Notification")
        bundle1.putString(NotificationConstants.KEY_DISPLAY_TEXT, "This should display some kind of webview")
        bundle1.putString(NotificationConstants.KEY_NOTIFICATION_ID, Random.nextInt().toString() + "")
        // data.get throws JSONException when the key is absent, but this method is only called
        // after that key was found. A value that is not a JSONObject, such as a string or an
        // array, is dropped, and the message goes out without a display message.
        val displayMessageArray = data.get(NotificationConstants.KEY_DISPLAY_MESSAGE)
        //this is parsed if its a normal message
        if (displayMessageArray is JSONObject) bundle1.putString(NotificationConstants.KEY_DISPLAY_MESSAGE, displayMessageArray.toString())
        val messageDisplay = RemoteMessage(bundle1)

        val displayNotification = DisplayMessageNotification(context, messageDisplay)
        displayNotification.sendNotification(displayNotification.generateContentIntent(), displayNotification.generateDeleteIntent(), displayNotification.notificationId, 1)
    }

    @JvmStatic
    fun sendTestFundsNotification(context: Context) {
        // No click action is set here, because FundsNotification is built directly rather than
        // chosen by click action.
        val bundle = Bundle()

        bundle.putString(NotificationConstants.KEY_TITLE_TEXT, "Funds Notification")
        bundle.putString(NotificationConstants.KEY_DISPLAY_TEXT, "This should take you to Funds Page")
        bundle.putString(NotificationConstants.KEY_NOTIFICATION_ID, Random.nextInt().toString() + "")
        val message = RemoteMessage(bundle)

        val fundsNotification = FundsNotification(context, message)
        fundsNotification.sendNotification(fundsNotification.generateContentIntent(), fundsNotification.generateDeleteIntent(), fundsNotification.notificationId, 1)

    }

    /**
     * Keys are checked in a fixed order and only the first match runs. Data holding both "funds"
     * and "checkin" sends only the funds notification, and data with none of these keys does
     * nothing.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun handleNotificationData(context: Context, data: JSONObject) {
        if (data.has(TEST_NOTIFICATION_DISPLAY_MESSAGE)) sendTestDisplayMessageNotification(context, data)

        else if (data.has(TEST_NOTIFICATION_FUNDS)) sendTestFundsNotification(context)
        else if (data.has(TEST_NOTIFICATION_LOCATION)) sendTestLocationNotification(context, data)
        else if (data.has(TEST_NOTIFICATION_TRANSACTIONS)) sendTestTransactionsNotification(context)
        else if (data.has(TEST_NOTIFICATION_TOKEN_KEY)) {
            showNotificationToken(context)
        } else if (data.has(TEST_NOTIFICATION_REFRESH_TOKEN_KEY)) {
            refreshNotificationToken()
        }
    }

    /**
     * "displayMessage" is the same string as KEY_DISPLAY_MESSAGE, so one key both selects the
     * display test and supplies its payload.
     */
    private const val TEST_NOTIFICATION_LOCATION = "checkin"
    private const val TEST_NOTIFICATION_TRANSACTIONS = "transactions"
    private const val TEST_NOTIFICATION_DISPLAY_MESSAGE = "displayMessage" //object
    private const val TEST_NOTIFICATION_FUNDS = "funds"
    private const val TEST_NOTIFICATION_TOKEN_KEY = "getNotificationToken"
    private const val TEST_NOTIFICATION_REFRESH_TOKEN_KEY = "refreshNotificationToken"

    private fun showNotificationToken(context: Context) {
        val instanceId = FirebaseInstanceId.getInstance()
        // The dialog is built inside the completion callback, so it appears only after the token
        // task finishes. On failure, only a warning is logged and nothing is shown. A null result
        // shows "FCM token= null".
        instanceId.instanceId.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("showNotification", "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }

            // Get new Instance ID token
            val token = task.result?.token
            val msg = "FCM token= $token"
            Log.d("showNotification", msg)
            AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton("OK") { _: DialogInterface, _: Int -> }
                    .create()
                    .show()

        })
    }

    private fun refreshNotificationToken() {
        // deleteInstanceId is a blocking call, so it runs on a new thread. An IOException is only
        // logged, and no caller learns the outcome.
        val t = Thread {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: IOException) {
                Log.w("refreshNotification", "deleteInstanceId failed", e)
            }
        }
        t.start()
    }
}
