/*
 * Marks the start of account creation with the tag CREATE_ACCOUNT_START. Its account source and
 * deep-link type are optional.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import com.bradanix.core_kmm.barlink.data.AccountSource
import garrorix.libraries.repositories.data.DeepLinkType

class CreateAccountStartEvent(
    val source: AccountSource?,
    val clickSource: String,
    val linkSource: DeepLinkType?
) : AblAnalyticsEvent, garrorix.libraries.analytics.base.AblAnalyticsEvent() {
    init { eventType = garrorix.libraries.analytics.base.AnalyticsEvent.CREATE_ACCOUNT_START }

    /**
     * Use this when only the click source is known. It leaves source and linkSource null.
     */
    constructor(clickSource: String) : this(null, clickSource, null)
}
