// Stand-in for Braintree Android SDK v3's ConfigurationListener (v3 is not served here): told of the merchant configuration (never fetched here: no server).
package com.braintreepayments.api.interfaces;

public interface ConfigurationListener extends BraintreeListener {
    void onConfigurationFetched(com.braintreepayments.api.models.Configuration configuration);
}
