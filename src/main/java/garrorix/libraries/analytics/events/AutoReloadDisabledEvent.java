/*
 * Field-less event marking that auto reload was turned off; its constructor only sets the
 * AUTO_RELOAD_DISABLED type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class AutoReloadDisabledEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public AutoReloadDisabledEvent() {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.AUTO_RELOAD_DISABLED;
    }


}
