/*
 * Describes a play purchase with its song, location, price and user details. It tags itself
 * PURCHASE_PLAY through the base class.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent

class PurchasePlayEvent @JvmOverloads constructor(
    val transactionId: String,
    val queuePriority: String,
    val purchaseType: String,
    val purchaseCredits: Int,
    val purchasePrice: Int,
    val songId: Int,
    val videoId: Int,
    val songTitle: String,
    val artistName: String,
    val albumName: String,
    val selectionCode: Int,
    val selectionMethod: String,
    val locationId: Int,
    val locationCity: String,
    val locationState: String,
    val locationZip: String,
    val isFavoriteLocation: Boolean,
    val latitude: Double,
    val longitude: Double,
    val email: String,

    val dpLevelUsed: Int? = null,
    val dpAdditionalCredits: Int? = null,
    val dpEstimatedQueuePosition: Int? = null
) : AblAnalyticsEvent, garrorix.libraries.analytics.base.AblAnalyticsEvent() {
    init { eventType = garrorix.libraries.analytics.base.AnalyticsEvent.PURCHASE_PLAY }
}
