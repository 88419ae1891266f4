// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The challenge screen's buttons that Braintree styles.
package com.cardinalcommerce.shared.models.enums;

public enum ButtonType {
    VERIFY, CONTINUE, NEXT, CANCEL, RESEND
}
