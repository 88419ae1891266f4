/*
 * Holds a referral action and its code. It only implements the interface and sets no base-class
 * eventType.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.ReferralAction

class ReferralActionEvent(
    val action: ReferralAction,
    val code: String
) : AblAnalyticsEvent
