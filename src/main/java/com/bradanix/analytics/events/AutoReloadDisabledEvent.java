/*
 * Signals that auto-reload was turned off; the event has no payload beyond the event type set in
 * its constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class AutoReloadDisabledEvent extends AblAnalyticsEvent {

    public AutoReloadDisabledEvent() {
        this.eventType = AnalyticsEvent.AUTO_RELOAD_DISABLED;
    }

}
