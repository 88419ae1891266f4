/*
 * Receives Firebase Cloud Messaging tokens and messages and passes them on to ConfigManager. Each
 * incoming message is turned into a Notification by the companion helper. A failure reports an
 * undisplayed event carrying the reason's name. A success reports a displayed event, shows the
 * notification, then records whether it appeared. Token and status updates run on one IO coroutine
 * scope, which is cancelled when the service is destroyed.
 */
package com.bradanix.garrorix.util.notifications

import android.content.Context

import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.util.NotificationStatus
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.LogConfig
import com.bradanix.core_kmm.shared.util.toResource
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FirebaseMessagingServiceImpl : FirebaseMessagingService() {

    /**
     * The name of a reason is sent as the event error; in this class only NO_MESSAGE_DATA is
     * created.
     */
    private enum class FailReason {
        NO_CLICK_ACTION,
        CLICK_ACTION_NOT_HANDLED,
        NO_MESSAGE_DATA,
    }

    /**
     * SupervisorJob keeps one failed launched update from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val configManager = ConfigManager
    private val TAG = "BarlinkFCMService"
    override fun onNewToken(token: String) {
        LogConfig.d(TAG, "Refreshed token: $token")

        scope.launch {
            configManager.onTokenReceived(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogConfig.d(TAG, "onMessageReceived: ${remoteMessage.data}")
        // The first lambda takes the failure and reports an empty class; the second takes the
        // parsed notification.
        handleAmiPushNotification(this, remoteMessage).processWith<BaseFailure<*>>(
            { failure ->
                configManager.sendNotificationEvent(
                    displayed = false,
                    notificationClass = "",
                    error = (failure.error as FailReason).name
                )

            }
        ) { notification ->
            LogConfig.d(TAG, "onMessageReceived- parsed! - type: ${notification.typeString}")
            configManager.sendNotificationEvent(
                displayed = true,
                notificationClass = notification.typeString,
                error = null
            )
            onNotificationReceived(notification)
        }
    }

    private fun onNotificationReceived(notification: Notification, priority:Int = 0) {
        // The boolean from sendNotification picks DISPLAYED or IGNORED below; priority is 0 unless
        // a caller passes one.
        val isShowed = notification.sendNotification(notification.generateContentIntent(), notification.notificationId, priority)

        scope.launch {configManager.updateNotificationStatus(
            notification.notificationId,
            if(isShowed) {
                NotificationStatus.DISPLAYED
            } else {
                NotificationStatus.IGNORED
            }
        )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any token or status update still in flight.
        scope.cancel()
    }

    companion object {

        /**
         * Texts come from the notification block when there is one, otherwise from the data keys.
         * Failure needs both to be null, so a data-only message with displayText but no titleText
         * still builds a Notification with a null title.
         */
        private fun handleAmiPushNotification(context: Context, remoteMessage: RemoteMessage):  Completed<Notification>{
            var messageTitle:String?
            var messageText:String?
            if( remoteMessage.notification != null) {
                messageTitle = remoteMessage.notification?.title
                messageText = remoteMessage.notification?.body
            } else {
                // Data-only messages carry the texts in the payload
                messageTitle = remoteMessage.data["titleText"]
                messageText = remoteMessage.data["displayText"]
            }
            if(messageTitle == null && messageText ==null) return BaseFailure(FailReason.NO_MESSAGE_DATA)
            return Notification(context, remoteMessage.data, messageTitle, messageText).toResource()
        }
    }
}
