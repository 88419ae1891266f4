/*
 * Declares the app configuration contract that callers depend on. It exposes the current version
 * state and an observable version action, together with a few flags and mutable promo and
 * notification values. It also offers suspend calls to fetch features and service keys, to report
 * notification status, and to store feedback, most of which return Completed results.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.config.Feature
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.data.config.VersionState
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.barlink.util.NotificationStatus
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.StateFlow

interface ConfigRepo {
    val versionState: VersionState
    /**
     * A null value here carries no version action.
     */
    val versionAction: StateFlow<VersionAction?>
    val hideInAppMessages: Boolean
    var promoData: NavAction.Promo?
    var notificationToken: String?
    suspend fun getFeatureFlags(): Completed<Feature>
    /**
     * Keys are requested ApiKey values, and the value for a key may be null.
     */
    suspend fun getServiceKeys(authToken: String, services: List<ApiKey>): Completed<Map<ApiKey, String?>>
    suspend fun updateNotificationStatus(id: Int, status: NotificationStatus): Completed<Unit>
    /**
     * Unlike its suspending neighbours, this call cannot be awaited by the caller.
     */
    fun sendNotificationEvent(received: Boolean, type: String, failReason: String?)
    suspend fun updateFirebaseAnalyticsId(id: String)
    suspend fun storeUserFeedback(feedback: String): Completed<Unit>
    suspend fun registerForNotifications(token: String)
    fun showOnboarding(): Boolean
    /**
     * Asks the service for the version action, then calls [onComplete] whatever the answer.
     */
    suspend fun checkVersion(onComplete: () -> Unit = {})
}
