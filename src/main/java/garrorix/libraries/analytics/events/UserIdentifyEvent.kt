/*
 * Identifies a user by player ID and device ID and tags itself USER_IDENTIFY. The three-argument
 * constructor passes on to the primary one.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent

class UserIdentifyEvent(
    val playerId: Int,
    val deviceId: String
) : AblAnalyticsEvent, garrorix.libraries.analytics.base.AblAnalyticsEvent() {
    init { eventType = garrorix.libraries.analytics.base.AnalyticsEvent.USER_IDENTIFY }

    /** The third argument is accepted and not kept. */
    constructor(playerId: Int, deviceId: String, operatingSystem: String?) : this(playerId, deviceId)
}
