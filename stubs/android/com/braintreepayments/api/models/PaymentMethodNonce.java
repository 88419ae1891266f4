// Stand-in for Braintree Android SDK v3's PaymentMethodNonce (billing service; v3 is not served here): a tokenized payment method (none is made here).
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
