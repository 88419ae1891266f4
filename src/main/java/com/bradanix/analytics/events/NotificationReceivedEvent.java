package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class NotificationReceivedEvent extends AblAnalyticsEvent {

    String notificationType;


    /**
     * notificationType is a free-form String; nothing here ties it to a set of known values.
     */
    public NotificationReceivedEvent(String notificationType) {
        this.eventType = AnalyticsEvent.NOTIFICATION_RECEIVED;
        this.notificationType = notificationType;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
