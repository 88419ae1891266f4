// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The challenge forms Braintree allows; the stand-in renders none.
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalRenderType {
    OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML
}
