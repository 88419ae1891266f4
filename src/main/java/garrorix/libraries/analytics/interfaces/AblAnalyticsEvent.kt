/*
 * Marker interface with no members, used as the common type for analytics events.
 */
package garrorix.libraries.analytics.interfaces

interface AblAnalyticsEvent
