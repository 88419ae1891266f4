// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The SDK's entry point, with the calls of Braintree's CardinalClient: no session is ever set up, so each start
// is answered with a failed validation (Braintree then fails the 3-D Secure verification).
package com.cardinalcommerce.cardinalmobilesdk;

import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalChallengeObserver;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

public class Cardinal {
    private static final Cardinal INSTANCE = new Cardinal();
    private static final String NOT_AVAILABLE = "3-D Secure is not available (Cardinal stand-in)";

    private Cardinal() {
    }

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
    }

    /** Sets up no session: the service is told the validation failed. */
    public void init(String jwt, CardinalInitService service) {
        service.onValidated(new ValidateResponse(CardinalActionCode.ERROR, NOT_AVAILABLE), null);
    }

    /** Shows no challenge: the observer's receiver is told the validation failed. */
    public void cca_continue(String transactionId, String payload, CardinalChallengeObserver observer) {
        observer.receiver.onValidated(observer.activity, new ValidateResponse(CardinalActionCode.ERROR, NOT_AVAILABLE), null);
    }

    public void cleanup() {
    }
}
