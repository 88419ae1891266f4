/*
 * Marker subtype of AblAnalyticsEvent that groups notification events and adds no members.
 */
package garrorix.libraries.analytics.interfaces

interface NotificationEvent : AblAnalyticsEvent
