/*
 * Analytics event of type LOAD_REFER_FRIEND; the constructor sets only the inherited event type
 * and carries no other data.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;
import garrorix.libraries.analytics.base.AnalyticsEvent;

public class LoadReferFriendEvent extends AblAnalyticsEvent {
    public LoadReferFriendEvent() {
        eventType = AnalyticsEvent.LOAD_REFER_FRIEND;
    }
}
