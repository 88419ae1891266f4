/*
 * Wraps a permission status. It only implements the interface and inherits no eventType.
 */
package garrorix.libraries.analytics.events

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent
import garrorix.libraries.repositories.data.PermissionStatus

class LocationPermissionChangedEvent(
    val status: PermissionStatus
) : AblAnalyticsEvent
