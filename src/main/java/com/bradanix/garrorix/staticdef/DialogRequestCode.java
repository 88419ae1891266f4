/*
 * Names dialog requests; the constants carry no id, only their ordinal.
 */
package com.bradanix.GarroRix.staticdef;

public enum DialogRequestCode {
    ENTER_PIN,
    SECRET,
    NEW_PLAYLIST,
    CURRENT_PASSWORD,
    PURCHASE_CONFIRMATION,
    REMOVE_FAVORITE_CONFIRMATION,
    RESEND_VALIDATION,
}
