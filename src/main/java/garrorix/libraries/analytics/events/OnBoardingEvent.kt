/*
 * Being a data class, equality and toString cover all four fields.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent

data class OnBoardingEvent(
    val deviceId: String,
    val installType: String,
    val locationId: String,
    val promoAmount: Int
) : AblAnalyticsEvent
