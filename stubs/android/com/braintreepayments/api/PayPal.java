// Stand-in for Braintree Android SDK v3's PayPal (billing service; v3 is not served here): a request ends cancelled, never paid.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public final class PayPal {
    private PayPal() {
    }

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        fragment.postCancel();
    }
}
