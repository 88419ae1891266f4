/*
 * Abstract receiver that subclasses extend to take analytics events through handleEvent.
 */
package garrorix.libraries.analytics.base;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public abstract class AblAnalyticsWrapper {
    public abstract void handleEvent(AblAnalyticsEvent event);

}
