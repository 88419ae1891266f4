/*
 * Field-less event marking that a card was vaulted; the constructor only sets the VAULT_CARD type.
 */
package garrorix.libraries.analytics.events;

import garrorix.libraries.analytics.interfaces.AblAnalyticsEvent;

public class VaultCardEvent extends garrorix.libraries.analytics.base.AblAnalyticsEvent implements AblAnalyticsEvent {
    public VaultCardEvent() {
        this.eventType = garrorix.libraries.analytics.base.AnalyticsEvent.VAULT_CARD;
    }

}
