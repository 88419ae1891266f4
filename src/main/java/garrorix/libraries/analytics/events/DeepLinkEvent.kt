/*
 * Holds the install-referrer source, an optional deep-link type, a code and the authentication
 * flag. It only implements the interface and sets no eventType.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.DeepLinkType
import garrorix.libraries.repositories.data.installReferrer.InstallReferrerSource

class DeepLinkEvent(
    val source: InstallReferrerSource,
    val type: DeepLinkType?,
    val code: String,
    val isAuthenticated: Boolean
) : AblAnalyticsEvent
