/*
 * Callback that receives the analytics events a messaging wrapper passes on.
 */
package garrorix.libraries.analytics.eventhandlers;

import garrorix.libraries.analytics.base.AblAnalyticsEvent;

public interface MessagingEventListener {

    void notifyOnEventOccurred(AblAnalyticsEvent event);

}
