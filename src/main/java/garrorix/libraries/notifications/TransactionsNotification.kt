/*
 * Defines the transactions notification, which uses the transactions request-code pair and always
 * navigates to the transactions screen.
 */
package garrorix.libraries.notifications

import garrorix.libraries.base.data.NavData
import garrorix.libraries.notifications.NotificationConstants.REQUEST_CODE_TRANSACTIONS_NOTIFICATION
import garrorix.libraries.notifications.NotificationConstants.REQUEST_CODE_TRANSACTIONS_NOTIFICATION_DELETE

import android.content.Context

import com.google.firebase.messaging.RemoteMessage

class TransactionsNotification(context: Context, remoteMessage: RemoteMessage) : Notification(context, remoteMessage) {
    override val contentRequestCode = REQUEST_CODE_TRANSACTIONS_NOTIFICATION
    override val deleteRequestCode = REQUEST_CODE_TRANSACTIONS_NOTIFICATION_DELETE

    override fun extractCustomParams(remoteMessage: RemoteMessage) {
       // The message contents are ignored, so every instance gets the same GoToTransactions
       // target.
       navData = NavData(NavData.Action.GoToTransactions)    }
}
