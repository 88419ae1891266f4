// Stand-in for Braintree Android SDK v3's ThreeDSecure (billing service; v3 is not served here): a verification ends cancelled, never verified.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.ThreeDSecureLookupListener;
import com.braintreepayments.api.models.ThreeDSecureLookup;
import com.braintreepayments.api.models.ThreeDSecureRequest;

public final class ThreeDSecure {
    private ThreeDSecure() {
    }

    public static void performVerification(BraintreeFragment fragment, ThreeDSecureRequest request, ThreeDSecureLookupListener listener) {
        fragment.postCancel();
    }

    public static void continuePerformVerification(BraintreeFragment fragment, ThreeDSecureRequest request, ThreeDSecureLookup lookup) {
        fragment.postCancel();
    }
}
