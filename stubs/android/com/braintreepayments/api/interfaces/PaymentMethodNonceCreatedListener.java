// Stand-in for Braintree Android SDK v3's PaymentMethodNonceCreatedListener (v3 is not served here): told of a payment method that was tokenized (never here).
package com.braintreepayments.api.interfaces;

public interface PaymentMethodNonceCreatedListener extends BraintreeListener {
    void onPaymentMethodNonceCreated(com.braintreepayments.api.models.PaymentMethodNonce paymentMethodNonce);
}
