// Stand-in for Braintree Android SDK v3's BraintreeErrorListener (v3 is not served here): told of a flow that failed.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
