/*
 * Analytics event for an activity coming to the foreground, carrying the app name given to the
 * constructor alongside the inherited event type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class ActivityForegroundEvent extends AblAnalyticsEvent {

    String appName;

    public ActivityForegroundEvent(String appName) {
        eventType = AnalyticsEvent.ACTIVITY_FOREGROUND;
        this.appName = appName;
    }


}
