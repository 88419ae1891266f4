package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

/**
 * Carries no data; only the event type conveys the change.
 */
public class AutoReloadDisabledEvent implements AblAnalyticsEvent {

}
