// Stand-in for Braintree Android SDK v3's VenmoAccountNonce (billing service; v3 is not served here): a tokenized Venmo account (none is made here).
package com.braintreepayments.api.models;

public class VenmoAccountNonce extends PaymentMethodNonce {
    private final String username;

    public VenmoAccountNonce(String nonce, String username) {
        super(nonce);
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
