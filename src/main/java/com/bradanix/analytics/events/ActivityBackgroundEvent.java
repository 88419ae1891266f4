/*
 * Records that the app went to the background; the event carries only the event type set in its
 * constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class ActivityBackgroundEvent extends AblAnalyticsEvent {

    public ActivityBackgroundEvent() {
        this.eventType = AnalyticsEvent.ACTIVITY_BACKGROUND;
    }

}
