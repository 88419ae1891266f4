/*
 * Analytics event for the app going to the background; the constructor only sets the inherited
 * event type and adds no data.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class ActivityBackgroundEvent extends AblAnalyticsEvent {

    public ActivityBackgroundEvent() {
        eventType = AnalyticsEvent.ACTIVITY_BACKGROUND;
    }
}
