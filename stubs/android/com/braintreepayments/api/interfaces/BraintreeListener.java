// Stand-in for Braintree Android SDK v3's BraintreeListener (v3 is not served here): what BraintreeFragment.addListener takes.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
