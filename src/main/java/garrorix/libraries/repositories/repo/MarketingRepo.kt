/*
 * Declares suspending calls that fetch dynamic messages and manage notification registration and
 * status, each wrapped in a Completed result, plus two non-suspending event senders.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.PromoType

import com.bradanix.core_ui.repository.Completed

import kotlinx.serialization.json.JsonObject

interface MarketingRepo {
    /**
     * The successful result pairs a String with a JsonObject payload.
     */
    suspend fun getDynamicMessage(url: String, data: Map<String, Any>): Completed<Pair<String, JsonObject>>
    suspend fun getDynamicMessageOnBoarding(mode: String, promoType: PromoType, promoAmount: String = ""): Completed<Pair<String, JsonObject>>
    suspend fun registerForNotifications(token: String): Completed<Unit>
    suspend fun updateNotificationStatus(id: Int, status: String): Completed<Unit>
    fun sendNotificationFailedEvent(reason: String)
    fun sendNotificationReceivedEvent(type: String)
}
