/*
 * Carries a push token string under the push-token event type; the token is stored and returned
 * exactly as the caller supplied it.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class PushNotificationTokenEvent extends AblAnalyticsEvent {

    String pushToken;


    public PushNotificationTokenEvent(String pushToken) {
        this.eventType = AnalyticsEvent.PUSH_TOKEN;
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
