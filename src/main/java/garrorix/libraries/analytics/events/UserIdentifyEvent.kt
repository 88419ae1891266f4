package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent

/**
 * Carries both playerId and deviceId; neither is optional.
 */
class UserIdentifyEvent(
    val playerId: Int,
    val deviceId: String
) : AblAnalyticsEvent
