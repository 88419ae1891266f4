/*
 * Marks the start of account creation, tagged with the event type and a caller-supplied source
 * string that getSource() returns unchanged.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class CreateAccountStartEvent extends AblAnalyticsEvent {

    String source;

    public CreateAccountStartEvent(String source) {
        this.eventType = AnalyticsEvent.CREATE_ACCOUNT_START;
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
