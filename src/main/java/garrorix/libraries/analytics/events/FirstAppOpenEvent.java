/*
 * Analytics event for the first app open; it sets only the inherited event type and holds no other
 * data.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class FirstAppOpenEvent extends AblAnalyticsEvent {

    public FirstAppOpenEvent() { eventType = AnalyticsEvent.FIRST_APP_OPEN; }
}
