package com.bradanix.analytics.base;

/**
 * A base class for analytics event handling.  Each of the {@code AblAnalyticsWrapper}s we want to handle will extend this class.
 */
public abstract class AblAnalyticsWrapper {
    /**
     * Handles a Analytics event and processes the event as necessary.
     * @param event An {@code AblAnalyticsEvent} event to visit.
     */
    public abstract void handleEvent (AblAnalyticsEvent event);

    /**
     * Checks to see if this {@code AblAnalyticsWrapper} is able to handle the specific event.
     * @param event An {@code AblAnalyticsEvent} event to visit.
     * @return true (yes), false (no).
     */
    public abstract boolean canHandleEvent(AblAnalyticsEvent event);
}
