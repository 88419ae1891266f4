/*
 * Reports a received notification with its type string; the interface has the same simple name as
 * the imported base class, so it is written fully qualified to avoid a name clash.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class NotificationReceivedEvent extends AblAnalyticsEvent implements garrorix.libraries.analytics.interfaces.AblAnalyticsEvent {

    String notificationType;


    public NotificationReceivedEvent(String notificationType) {
        this.eventType = AnalyticsEvent.NOTIFICATION_RECEIVED;
        this.notificationType = notificationType;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
