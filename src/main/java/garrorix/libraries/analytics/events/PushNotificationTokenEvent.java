/*
 * Analytics event of type PUSH_TOKEN carrying a push token; the token given to the constructor
 * replaces the field's initial value and is returned by getPushToken.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class PushNotificationTokenEvent extends AblAnalyticsEvent {

    String pushToken ="";

    public PushNotificationTokenEvent(String pushToken) {
        eventType = AnalyticsEvent.PUSH_TOKEN;
        this.pushToken = pushToken;
    }

    public String getPushToken() { return pushToken; }
}
