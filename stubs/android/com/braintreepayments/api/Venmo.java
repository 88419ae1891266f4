// Stand-in for Braintree Android SDK v3's Venmo (billing service; v3 is not served here): no Venmo app here, an authorization ends cancelled.
package com.braintreepayments.api;

public final class Venmo {
    private Venmo() {
    }

    public static void authorizeAccount(BraintreeFragment fragment) {
        fragment.postCancel();
    }
}
