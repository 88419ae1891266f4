package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class NotificationFailedEvent extends AblAnalyticsEvent {

    String reason;

    /**
     * reason is kept as given, with no null or empty check.
     */
    public NotificationFailedEvent(String reason) {
        this.eventType = AnalyticsEvent.NOTIFICATION_FAILED;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

}
