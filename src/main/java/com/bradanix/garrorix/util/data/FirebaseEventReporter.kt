/*
 * Sends app analytics to Firebase. Construction initializes the Firebase app before taking the
 * analytics instance. Spaces in property and event names become underscores, and event names are
 * lowercased. Null event values are dropped before the rest become a Bundle. The user id is set on
 * both Analytics and Crashlytics.
 */
package com.bradanix.garrorix.util.data

import android.content.Context
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventReporter
import com.bradanix.core_kmm.shared.util.filterNotNull
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.crashlytics

class FirebaseEventReporter(context: Context) : EventReporter() {

    private val base: FirebaseAnalytics

    init {
        FirebaseApp.initializeApp(context)
        base = Firebase.analytics
    }

    /**
     * Example: event "Add Funds" becomes "Add_Funds", then "add_funds" after lowercasing in
     * reportEvent.
     */
    private fun translateName(name: String) = name.replace(' ', '_')

    override fun setUserProperty(key: String, value: String) {
        base.setUserProperty(translateName(key), value)
    }

    override fun setUserId(userId: String) {
        base.setUserId(userId)
        Firebase.crashlytics.setUserId(userId)
    }

    override fun reportEvent(event: AppEvent) {
        // toBundle throws if any remaining value has an unsupported type.
        base.logEvent(
            translateName(event.name).lowercase(),
            event.toMap().filterNotNull().toBundle()
        )
    }

}
