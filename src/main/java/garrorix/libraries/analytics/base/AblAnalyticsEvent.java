/*
 * Base for analytics events that stores the event type which wrappers dispatch on.
 */
package garrorix.libraries.analytics.base;

public abstract class AblAnalyticsEvent implements garrorix.libraries.analytics.interfaces.AblAnalyticsEvent {

    protected AnalyticsEvent eventType;

    public AnalyticsEvent getEventType() {
        return eventType;
    }

}
