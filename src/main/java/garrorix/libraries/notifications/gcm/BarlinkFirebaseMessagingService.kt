/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging and turns data messages
 * into notifications. onMessageReceived first publishes a generic event. handleAmiPushNotification
 * then routes the message by its clickAction field, or by displayMessage when no click action is
 * present, to one of four notification types. Every routed message passes through
 * onNotificationReceived, which reports a status to the server before posting anything. Messages
 * that cannot be routed publish a failure event with a reason code instead.
 */
package garrorix.libraries.notifications.gcm

import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.analytics.EventManager
import garrorix.libraries.analytics.events.NotificationEvent
import garrorix.libraries.analytics.events.NotificationFailedEvent
import garrorix.libraries.analytics.events.NotificationReceivedEvent
import garrorix.libraries.base.util.Applic
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.notifications.DisplayMessageNotification
import garrorix.libraries.notifications.FundsNotification
import garrorix.libraries.notifications.LocationNotification
import garrorix.libraries.notifications.Notification
import garrorix.libraries.notifications.NotificationConstants.CLICK_ACTION_ADD_FUNDS
import garrorix.libraries.notifications.NotificationConstants.CLICK_ACTION_TRANSACTIONS
import garrorix.libraries.notifications.NotificationConstants.CLICK_ACTION_WELCOME
import garrorix.libraries.notifications.NotificationConstants.KEY_DISPLAY_MESSAGE
import garrorix.libraries.notifications.NotificationConstants.KEY_NOTIFICATION_TYPE
import garrorix.libraries.notifications.TransactionsNotification

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BarlinkFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "BarlinkFCMService"

    /**
     * Each new token is forwarded both to the server registration request and to the analytics
     * push-token event.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendTokenToMobileServer(token)
        sendTokenToMixpanel(token)
    }

    private fun sendTokenToMobileServer(token: String) {
        Log.d(TAG, "sendTokenToMobileServer: $token")
        RequestDispatcher.registerForNotifications(this, token)
    }

    private fun sendTokenToMixpanel(token: String) {
        BarLinkEventUtil.sendPushTokenEvent(Applic.getContext(), token)
    }

    /**
     * The generic NotificationEvent is published for every message, whether or not the message is
     * later handled.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        EventManager.getInstance(Applic.getContext()).publishEvent(NotificationEvent())
        handleAmiPushNotification(remoteMessage)
    }

    private fun handleAmiPushNotification(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // A message with no data is recorded as a raw push event and counted as failed with
        // NO_MESSAGE_DATA. Nothing is posted.
        if (data.isNullOrEmpty()) {
            BarLinkEventUtil.sendPushMessageReceivedEvent(Applic.getContext(), remoteMessage)
            sendNotificationFailedEvent(FAILED_MESSAGE_NO_DATA)
        } else if (data[KEY_CLICK_ACTION] != null) {
            val clickAction = data[KEY_CLICK_ACTION]
            // The reported type prefers notificationType and falls back to the click action. For
            // example, data {clickAction: NavigateToTransactionsPage} with no type reports
            // NavigateToTransactionsPage.
            val type =
                    if (data.containsKey(KEY_NOTIFICATION_TYPE))
                        data[KEY_NOTIFICATION_TYPE]
                    else clickAction

            // Each handled branch returns, so only unmatched click actions fall through to the
            // CLICK_ACTION_NOT_HANDLED failure below.
            when (clickAction) {

                CLICK_ACTION_WELCOME -> {
                    onLocationNotificationReceived(remoteMessage)
                    sendNotificationReceivedEvent(type)
                    return
                }

                CLICK_ACTION_TRANSACTIONS -> {
                    onTransactionsNotificationReceived(remoteMessage)
                    sendNotificationReceivedEvent(type)
                    return
                }

                CLICK_ACTION_ADD_FUNDS -> {
                    onFundsNotificationReceived(remoteMessage)
                    sendNotificationReceivedEvent(type)
                    return
                }

                else -> {
                }
            }
            sendNotificationFailedEvent(FAILED_MESSAGE_CLICK_ACTION_NOT_HANDLED)
        } else if (data[KEY_DISPLAY_MESSAGE] != null) {
            // A display message is considered only when clickAction is absent, and this path
            // publishes no received event.
            onDisplayMessageNotificationReceived(remoteMessage)
        } else {
            // Data that has neither key is recorded as a raw push event and then counted as failed
            // with NO_CLICK_ACTION.
            BarLinkEventUtil.sendPushMessageReceivedEvent(Applic.getContext(), remoteMessage)
            sendNotificationFailedEvent(FAILED_MESSAGE_NO_CLICK_ACTION)

        }
    }


    private fun sendNotificationReceivedEvent(notificationType: String?) {
        val event = NotificationReceivedEvent(notificationType)
        EventManager.getInstance(Applic.getContext()).publishEvent(event)
    }

    private fun sendNotificationFailedEvent(reason: String) {
        val event = NotificationFailedEvent(reason)
        EventManager.getInstance(Applic.getContext()).publishEvent(event)
        Log.e(TAG, reason)
    }

    private fun onTransactionsNotificationReceived(remoteMessage: RemoteMessage) {
        val notification = TransactionsNotification(this, remoteMessage)
        onNotificationReceived(notification)
    }

    private fun onLocationNotificationReceived(remoteMessage: RemoteMessage) {
        // Read once so the reported status and the display decision agree. An app in the
        // foreground reports "IGNORED" and posts nothing.
        val inBackground = Applic.isBackgrounded
        val notification = LocationNotification(this, remoteMessage)
        onNotificationReceived(notification, inBackground, if (inBackground) "DISPLAYED" else "IGNORED", 1)
    }

    private fun onFundsNotificationReceived(remoteMessage: RemoteMessage) {
        val notification = FundsNotification(this, remoteMessage)
        onNotificationReceived(notification)
    }

    private fun onDisplayMessageNotificationReceived(remoteMessage: RemoteMessage) {
        val notification = DisplayMessageNotification(this, remoteMessage)
        onNotificationReceived(notification)
    }

    /**
     * The status update is sent even when display is false, so foreground location messages are
     * still reported, as IGNORED. Through the defaults, the other types report DISPLAYED and post
     * at priority 0.
     */
    private fun onNotificationReceived(notification: Notification, display: Boolean = true, status: String = "DISPLAYED", priority: Int = 0) {
        RequestDispatcher.updateNotificationStatus(this, notification.notificationId, status)
        if (display) {
            notification.sendNotification(notification.generateContentIntent(), notification.generateDeleteIntent(), notification.notificationId, priority)
        }
    }

    companion object {
        private const val FAILED_MESSAGE_NO_DATA = "NO_MESSAGE_DATA"
        private const val FAILED_MESSAGE_NO_OBJECT = "NO_MESSAGE"
        private const val FAILED_MESSAGE_CLICK_ACTION_NOT_HANDLED = "CLICK_ACTION_NOT_HANDLED"
        private const val FAILED_MESSAGE_NO_CLICK_ACTION = "NO_CLICK_ACTION"

        /**
         * Same string as NotificationConstants.KEY_CLICK_ACTION, defined again locally.
         */
        private const val KEY_CLICK_ACTION = "clickAction"
    }

}
