/*
 * Field-less event recording a failed user-info lookup; the constructor only sets the
 * GET_USER_INFO_FAILED type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class GetUserInfoFailedEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public GetUserInfoFailedEvent() {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.GET_USER_INFO_FAILED;
    }


}
