// Stand-in for Google Pay wallet's ShippingAddressRequirements (play-services-wallet is not served here): Braintree's GooglePayRequest names it when read back from a Parcel; the app never sets one.
package com.google.android.gms.wallet;

public final class ShippingAddressRequirements {
    private ShippingAddressRequirements() {
    }
}
