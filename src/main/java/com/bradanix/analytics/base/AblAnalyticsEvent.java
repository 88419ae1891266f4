package com.bradanix.analytics.base;

/**
 * A base class for analytics events.  Events passed to {@code AblAnalyticsWrapper}s extend this class.
 */
public abstract class AblAnalyticsEvent {
    /**
     * Event type of this object.
     */
    protected AnalyticsEvent eventType;

    /**
     * Get the event type of this event.
     * @return The type of event to provide.
     */
    public AnalyticsEvent getEventType() {
        // This is null until a subclass assigns eventType.
        return eventType;
    }
}
