/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, turns each message into a
 * notification model and reports the outcome to a marketing repository. One companion function
 * picks the model from the payload, checking clickAction first, then displayMessage, then the
 * message's notification block. The same function also rebuilds a message from an Intent's extras,
 * so a tapped notification can yield navigation data. Messages that parse are displayed, and their
 * status is then recorded on an IO coroutine scope that lives until the service is destroyed.
 * Messages that fail send a failure event named after the reason.
 */
package garrorix.libraries.messaging.notification

import garrorix.libraries.messaging.data.ServerClickActions
import garrorix.libraries.messaging.data.notification.AMIServerNotification
import garrorix.libraries.messaging.data.notification.ActionNotification
import garrorix.libraries.messaging.data.notification.DisplayMessageNotification
import garrorix.libraries.messaging.data.notification.Notification
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.repo.MarketingRepo

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import com.bradanix.core_ui.util.LogConfig
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BarlinkFirebaseMessagingService : Hilt_BarlinkFirebaseMessagingService() {

    @Inject
    internal lateinit var marketingRepo: MarketingRepo

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val TAG = "BarlinkFCMService"

    companion object {
        private fun handleAmiPushNotification(context:Context, remoteMessage: RemoteMessage): Completed<Notification> {
            // This default stands when data is present but matches none of the three branches,
            // such as a payload carrying only notificationType with no notification block.
            var notificationResult: Completed<Notification> = BaseFailure(FailReason.NO_CLICK_ACTION)
            if (remoteMessage.data.isEmpty()) {
                notificationResult = BaseFailure(FailReason.NO_MESSAGE_DATA)
            } else {
                if(remoteMessage.data["clickAction"] != null) {
                    // A present but unrecognised clickAction fails here and is not tried as
                    // displayMessage or notification, because the branches exclude each other.
                    if (ServerClickActions.getFromId(remoteMessage.data["clickAction"] ?: "") == null) {
                        notificationResult = BaseFailure(FailReason.CLICK_ACTION_NOT_HANDLED)
                    } else {
                        notificationResult = AMIServerNotification(context, remoteMessage).toResource()
                    }
                } else if(remoteMessage.data["displayMessage"] != null){
                    notificationResult = DisplayMessageNotification(context, remoteMessage).toResource()
                } else if (remoteMessage.notification != null) {
                    notificationResult = ActionNotification(context, remoteMessage).toResource()
                }
            }
            return notificationResult
        }

        fun handleIntent(context: Context, intent: Intent): NavData? {
            // Missing extras become an empty bundle, which leads to the NO_MESSAGE_DATA failure
            // and therefore a null result.
            val remoteMessage = RemoteMessage(intent.extras?:Bundle.EMPTY)
            val notification = handleAmiPushNotification(context, remoteMessage)
            return notification.getDataOrNull()?.navData
        }
    }

    override fun onNewToken(token: String) {
        LogConfig.d(TAG, "Refreshed token: $token")
        // Registration runs on the service's IO scope, so it is dropped if the service is
        // destroyed before it finishes.
        scope.launch {
            marketingRepo.registerForNotifications(token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogConfig.d(TAG, "onMessageReceived: ${remoteMessage.data}")
        handleAmiPushNotification(this, remoteMessage)
            .processWith<BaseFailure<FailReason>>(
                onFailure = {
                    marketingRepo.sendNotificationFailedEvent(it.result.name)
                },
                onSuccess = { notification ->
                    var eventKey= ""
                    if(notification is AMIServerNotification){
                        // notificationType is preferred as the event key, and clickAction, which
                        // is present whenever this branch is reached, is the fallback.
                        eventKey = remoteMessage.data["notificationType"]?:remoteMessage.data["clickAction"]?: ""
                    }else if(notification is DisplayMessageNotification){
                        eventKey = "displayMessage"
                    }else if(notification is ActionNotification){
                        // Yields for example "action: null" when the notification has no navData
                        // or no action.
                        eventKey = "action: ${notification.navData?.action?.name}"
                    }
                    LogConfig.d(TAG, "onMessageReceived- parsed! - type: ${notification::class.java.simpleName}")
                    marketingRepo.sendNotificationReceivedEvent(eventKey)
                    onNotificationReceived(notification)
                }
            )
    }

    private fun onNotificationReceived(
        notification: Notification,
        priority: Int = NotificationCompat.PRIORITY_DEFAULT
    ) {
        // The returned flag decides whether the status recorded below is DISPLAYED or IGNORED.
        val notificationSent = notification.sendNotification(
            notification.generateContentIntent(),
            notification.generateDeleteIntent(),
            notification.notificationId,
            priority
        )

        // The status update runs asynchronously, only after the display has been attempted.
        scope.launch {
            marketingRepo.updateNotificationStatus(notification.notificationId, if (notificationSent) "DISPLAYED" else "IGNORED")
        }
    }

    private enum class FailReason{
        NO_CLICK_ACTION,
        CLICK_ACTION_NOT_HANDLED,
        NO_MESSAGE_DATA
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any repository calls still pending on scope, such as token registration or
        // status updates.
        scope.cancel()
    }

}
