// Stand-in for Braintree Android SDK v3's BraintreeCancelListener (v3 is not served here): told of a flow the shopper cancelled.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
