/*
 * Field-less event marking that auto reload was turned on; its constructor only sets the
 * AUTO_RELOAD_ENABLED type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class AutoReloadEnabledEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public AutoReloadEnabledEvent() {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.AUTO_RELOAD_ENABLED;
    }


}
