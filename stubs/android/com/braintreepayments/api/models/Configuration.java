// Stand-in for Braintree Android SDK v3's Configuration (billing service; v3 is not served here): the merchant configuration a server would send (none is fetched here).
package com.braintreepayments.api.models;

import android.content.Context;

public class Configuration {
    private final VenmoConfiguration payWithVenmo;

    private Configuration(VenmoConfiguration payWithVenmo) {
        this.payWithVenmo = payWithVenmo;
    }

    public VenmoConfiguration getPayWithVenmo() {
        return payWithVenmo;
    }

    public static class VenmoConfiguration {
        private final boolean enabled;

        private VenmoConfiguration(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled(Context context) {
            return enabled;
        }
    }
}
