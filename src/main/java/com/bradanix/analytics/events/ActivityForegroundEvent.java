/*
 * Records the app coming to the foreground, tagged with its event type and the app name the caller
 * passes in.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class ActivityForegroundEvent extends AblAnalyticsEvent {

    String appName;

    public ActivityForegroundEvent(String appName) {
        this.eventType = AnalyticsEvent.ACTIVITY_FOREGROUND;
        this.appName = appName;
    }

}
