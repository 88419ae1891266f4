// Stand-in for Braintree Android SDK v3's PayPalRequest (billing service; v3 is not served here): the amount of a one-time PayPal payment.
package com.braintreepayments.api.models;

public class PayPalRequest {
    private final String amount;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }
}
