// Stand-in for Braintree Android SDK v3's ThreeDSecurePostalAddress (billing service; v3 is not served here): the billing address of a 3-D Secure request.
package com.braintreepayments.api.models;

public class ThreeDSecurePostalAddress {
    private String postalCode;
    private String locality;
    private String region;

    public ThreeDSecurePostalAddress postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public ThreeDSecurePostalAddress locality(String locality) {
        this.locality = locality;
        return this;
    }

    public ThreeDSecurePostalAddress region(String region) {
        this.region = region;
        return this;
    }
}
