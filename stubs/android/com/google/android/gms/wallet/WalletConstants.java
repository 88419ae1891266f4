// Stand-in for Google Pay wallet's WalletConstants (play-services-wallet is not served here): the constant the app's Google Pay requests use.
package com.google.android.gms.wallet;

public final class WalletConstants {
    /** The total price is final (the app also passes this value, 3, as a literal). */
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
