/*
 * Marks a notification as an event with no payload beyond the type set in the constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class NotificationEvent extends AblAnalyticsEvent {

    public NotificationEvent() {
        this.eventType = AnalyticsEvent.NOTIFICATION;
    }

}
