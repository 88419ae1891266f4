package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

/**
 * Carries no fields; receivers can only react to its type.
 */
public class VaultCardEvent implements AblAnalyticsEvent {
}
