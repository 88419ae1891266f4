/*
 * Turns analytics events into message fetches. sendMessage matches on the event type. A
 * refer-a-friend load sends a DisplayMessageCall for the message ID chosen for the device locale,
 * and the callback keeps the result only when it is a ReferFriendMessage. Unrecognised event types
 * are logged as errors and dropped.
 */
package garrorix.libraries.ui_components.util

import garrorix.libraries.analytics.base.AblAnalyticsEvent
import garrorix.libraries.analytics.base.AnalyticsEvent
import garrorix.libraries.base.data.model.DisplayMessage
import garrorix.libraries.messaging.data.message.ReferFriendMessage
import garrorix.libraries.messaging.network.DisplayMessageCall
import garrorix.libraries.messaging.util.getReferFriendMessageId
import garrorix.libraries.messaging.util.setReferFriendMessage
import garrorix.libraries.network_bridge.client.MobileServerApiClient

import android.content.Context
import android.util.Log

import java.util.Locale

object MessageDispatcher {

    const val LOG_TAG = "MessageDispatcher"

    fun sendMessage(context: Context?, event: AblAnalyticsEvent) {
        when (event.eventType) {
            AnalyticsEvent.FIRST_APP_OPEN -> handleFirstAppOpenEvent()
            AnalyticsEvent.LOAD_REFER_FRIEND -> handleLoadReferFriend()

            else -> Log.e(MessageDispatcher.LOG_TAG, "event type not recognized")
        }
    }

    private fun handleFirstAppOpenEvent() {

    }

    private fun handleLoadReferFriend() {
        // The locale is read at call time, so after a locale change the next load requests the ID
        // for the new locale.
        val locale = Locale.getDefault()
        val referFriendMessageId = getReferFriendMessageId(locale)

        MobileServerApiClient.sendRequest(
            DisplayMessageCall(referFriendMessageId, {
                message: DisplayMessage -> Log.d(MessageDispatcher.LOG_TAG, "onSuccess: $message")
              // Any other DisplayMessage subtype is only logged, never stored.
              if(message is ReferFriendMessage){
                  setReferFriendMessage(message)
              }
            })
        )
    }

}
