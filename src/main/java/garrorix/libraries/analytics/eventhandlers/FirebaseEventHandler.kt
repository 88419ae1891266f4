/*
 * Sends analytics calls on to Firebase Analytics and turns spaces in names into underscores. User
 * IDs also go to Crashlytics.
 */
package garrorix.libraries.analytics.eventhandlers

import garrorix.libraries.analytics.interfaces.EventHandler
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

internal class FirebaseEventHandler(context: Context) : EventHandler {

    private val base = FirebaseAnalytics.getInstance(context)

    // Private methods
    private fun translateName(name: String): String {
        // Only spaces change, so "Add Funds" becomes "Add_Funds" and every other character stays
        // the same.
        return name.replace(' ', '_')
    }

    // Public methods
    override fun setUserProperty(key: String, value: String) {
        base.setUserProperty(translateName(key), value)
    }

    override fun setUserId(userId: String?, deviceId: String) {
        // A null userId falls back to deviceId, so Analytics and Crashlytics both get the same
        // identifier, and it is never null.
        base.setUserId(userId ?: deviceId)
        Firebase.crashlytics.setUserId(userId ?: deviceId)
    }

    override fun sendEvent(name: String, data: Bundle) {
        base.logEvent(
            translateName(name).lowercase(),
            data
        )
    }

    override fun tearDown() {}
}
