/*
 * Signals that auto-reload was turned on, carrying only the event type set in the constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class AutoReloadEnabledEvent extends AblAnalyticsEvent {

    public AutoReloadEnabledEvent() {
        this.eventType = AnalyticsEvent.AUTO_RELOAD_ENABLED;
    }

}
