// Stand-in for Braintree Android SDK v3's GooglePayment (billing service; v3 is not served here): Google Pay is never ready here and a request ends cancelled.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.models.GooglePaymentRequest;

public final class GooglePayment {
    private GooglePayment() {
    }

    /** No Google Pay wallet on this device. */
    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(false);
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        fragment.postCancel();
    }
}
