// Stand-in for Braintree Android SDK v3's ThreeDSecureRequest (billing service; v3 is not served here): what a 3-D Secure verification asks about.
package com.braintreepayments.api.models;

public class ThreeDSecureRequest {
    private String amount;
    private String email;
    private ThreeDSecurePostalAddress billingAddress;
    private String nonce;
    private boolean challengeRequested;
    private String versionRequested;

    public ThreeDSecureRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public ThreeDSecureRequest email(String email) {
        this.email = email;
        return this;
    }

    public ThreeDSecureRequest billingAddress(ThreeDSecurePostalAddress billingAddress) {
        this.billingAddress = billingAddress;
        return this;
    }

    public ThreeDSecureRequest nonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public ThreeDSecureRequest challengeRequested(boolean challengeRequested) {
        this.challengeRequested = challengeRequested;
        return this;
    }

    public ThreeDSecureRequest versionRequested(String versionRequested) {
        this.versionRequested = versionRequested;
        return this;
    }
}
