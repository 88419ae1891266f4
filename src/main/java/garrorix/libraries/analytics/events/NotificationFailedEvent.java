/*
 * Reports a failed notification with a reason string; because the imported base class has the same
 * simple name as the interface, the interface must be written fully qualified.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class NotificationFailedEvent extends AblAnalyticsEvent implements garrorix.libraries.analytics.interfaces.AblAnalyticsEvent {

    String reason;

    public NotificationFailedEvent(String reason) {
        this.eventType = AnalyticsEvent.NOTIFICATION_FAILED;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

}
