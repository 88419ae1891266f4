/*
 * Marks a card being vaulted, with no data beyond the event type set in the constructor.
 */
package com.bradanix.analytics.events;

import com.bradanix.analytics.base.AblAnalyticsEvent;
import com.bradanix.analytics.base.AnalyticsEvent;

public class VaultCardEvent extends AblAnalyticsEvent {

    public VaultCardEvent() {
        this.eventType = AnalyticsEvent.VAULT_CARD;
    }
}
