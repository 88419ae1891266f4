// Stand-in for Braintree Android SDK v3's ThreeDSecureLookupListener (v3 is not served here): told when a 3-D Secure lookup is done (never here).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.ThreeDSecureLookup;
import com.braintreepayments.api.models.ThreeDSecureRequest;

public interface ThreeDSecureLookupListener {
    void onLookupComplete(ThreeDSecureRequest request, ThreeDSecureLookup lookup);
}
