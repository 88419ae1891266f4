// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// What the SDK tells its caller about its start.
package com.cardinalcommerce.cardinalmobilesdk.services;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalInitService {
    void onSetupCompleted(String consumerSessionId);

    void onValidated(ValidateResponse response, String serverJwt);
}
