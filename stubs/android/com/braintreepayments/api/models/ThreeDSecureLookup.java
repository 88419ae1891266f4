// Stand-in for Braintree Android SDK v3's ThreeDSecureLookup (billing service; v3 is not served here): the result of a 3-D Secure lookup (none is made here).
package com.braintreepayments.api.models;

public class ThreeDSecureLookup {
    private ThreeDSecureLookup() {
    }
}
