/*
 * Keeps the refer-a-friend message as JSON under one shared-preference key, checks whether the
 * stored user has that feature, and publishes a load event only when it does. It also picks the
 * refer-friend message id from a locale's country.
 */
@file:JvmName("MessagingUtil")

package garrorix.libraries.messaging.util

import garrorix.libraries.analytics.EventManager
import garrorix.libraries.analytics.events.LoadReferFriendEvent
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.messaging.data.message.ReferFriendMessage
import android.content.Context
import java.util.Locale

fun getReferFriendMessage(): ReferFriendMessage? {
    // Returns null when nothing is stored under the key.
    return SharedPrefManager.getString("referFriendMessage")?.let {
        GsonCustom.get().fromJson(it, ReferFriendMessage::class.java)
    }
}

fun setReferFriendMessage(referFriendMessage: ReferFriendMessage?) {
    SharedPrefManager.setString(
        "referFriendMessage",
        GsonCustom.get().toJson(referFriendMessage)
    )
}

/**
 * This is false when no user is stored, as well as when the user lacks the feature.
 */
fun isReferFriendFeatureEnabled() = SharedPrefManager.user?.isReferAFriendAvailable() == true

fun loadReferFriendData(context: Context) {
    if (isReferFriendFeatureEnabled()) {
        val loadReferFriendEvent = LoadReferFriendEvent()
        EventManager.getInstance(context).publishEvent(loadReferFriendEvent)
    }
}

fun getReferFriendMessageId(locale: Locale): String {
    // Locale.CANADA_FRENCH has country "CA", giving the Canada id. Locale("en") has an empty
    // country and falls through to the US id, like any other country.
    return if (locale.country.equals("CA", ignoreCase = true)) {
        MESSAGE_ID_REFER_FRIEND_CANADA
    } else {
        MESSAGE_ID_REFER_FRIEND_US
    }
}
