// Stand-in for Braintree Android SDK v3's InvalidArgumentException (v3 is not served here): thrown for a missing activity or authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
