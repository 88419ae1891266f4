// Stand-in for Braintree Android SDK v3's BraintreeException (v3 is not served here): the type the app tells apart in its error listener.
package com.braintreepayments.api.exceptions;

public class BraintreeException extends Exception {
}
