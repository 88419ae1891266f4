/*
 * Marks a notification as cleared in the marketing repository when a dismissal broadcast arrives,
 * running the update on an IO coroutine in GlobalScope rather than in a scope owned by the
 * receiver.
 */
package garrorix.libraries.messaging.notification

import garrorix.libraries.repositories.repo.MarketingRepo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationDismissedReceiver: Hilt_NotificationDismissedReceiver() {

    @Inject
    internal lateinit var marketingRepo: MarketingRepo

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        GlobalScope.launch(Dispatchers.IO) {
            // A missing id falls back to 0, and the CLEARED update is still sent with that id.
            val notificationId = intent.extras?.getInt("garrorix.libraries.notifications.notificationId") ?: 0
            marketingRepo.updateNotificationStatus(notificationId, "CLEARED")
        }
    }
}
