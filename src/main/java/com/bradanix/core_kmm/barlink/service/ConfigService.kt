/*
 * Declares the suspend calls for app configuration: fetching service keys per ApiKey, checking the
 * app version, loading features, and storing feedback, notification status, analytics id and push
 * registration. Every call returns a Completed wrapper, so callers handle success and failure the
 * same way.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.config.Feature
import com.bradanix.core_kmm.barlink.data.config.VersionAction
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.NotificationStatus
import com.bradanix.core_kmm.shared.util.Completed

interface ConfigService {
    /**
     * Map values are nullable, so a requested service may come back without a key.
     */
    suspend fun getServiceKeys(authToken: String?, services:List<ApiKey>): Completed<Map<ApiKey, String?>>
    suspend fun storePlayerFeedback(feedback: String?): Completed<Unit>
    suspend fun updateNotificationStatus(id: Int, status: NotificationStatus): Completed<Unit>
    suspend fun checkVersion(version: String): Completed<VersionAction>
    suspend fun getFeature(features: List<String>?): Completed<Feature>

    suspend fun updateFirebaseAnalyticsId(id:String?, authToken: String?): Completed<Unit>
    suspend fun registerForNotifications(token: String?): Completed<Unit>
}
