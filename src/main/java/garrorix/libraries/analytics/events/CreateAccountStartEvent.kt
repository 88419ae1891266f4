package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.AccountSource
import garrorix.libraries.repositories.data.DeepLinkType

/**
 * source and linkSource may be null; clickSource must always be given.
 */
class CreateAccountStartEvent(
    val source: AccountSource?,
    val clickSource: String,
    val linkSource: DeepLinkType?
) : AblAnalyticsEvent
