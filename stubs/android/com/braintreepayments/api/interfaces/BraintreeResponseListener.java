// Stand-in for Braintree Android SDK v3's BraintreeResponseListener (v3 is not served here): a callback with one answer.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T response);
}
