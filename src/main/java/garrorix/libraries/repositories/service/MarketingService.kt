/*
 * Declares marketing calls: fetching a dynamic message from a URL with arbitrary data, registering
 * a push token, and updating the analytics id and a notification's status.
 */
package garrorix.libraries.repositories.service

import com.bradanix.core_ui.repository.Completed
import kotlinx.serialization.json.JsonObject

interface MarketingService {
    suspend fun getDynamicMessage(url: String, data: Map<String, Any?>): Completed<Pair<String, JsonObject>>
    suspend fun registerForNotifications(token: String): Completed<Unit>
    suspend fun updateFirebaseAnalyticsId(id: String, authToken: String): Completed<Unit>
    suspend fun updateNotificationStatus(id: Int, status: String): Completed<Unit>
}
