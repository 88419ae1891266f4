// Stand-in for the app's DropInHack (not in any library): clears the payment method that Braintree's drop-in keeps as the last one used.
package com.braintreepayments.api;

import android.content.Context;

public final class DropInHack {
    private DropInHack() {
    }

    /** Drop-in keeps the last used method in Braintree's package-private preferences; this package can reach them. */
    public static void clearSavedData(Context context) {
        BraintreeSharedPreferences.getInstance(context).clearSharedPreferences();
    }
}
