package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

/**
 * A separate type from the disabled event, rather than a flag; it carries no data.
 */
public class AutoReloadEnabledEvent implements AblAnalyticsEvent {

}
