package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

/**
 * Carries no data; only its type signals the failure.
 */
public class GetUserInfoFailedEvent implements AblAnalyticsEvent {

}
