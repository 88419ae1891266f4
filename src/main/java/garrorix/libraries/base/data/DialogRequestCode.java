/*
 * Identifiers telling which dialog produced a result, compared by constant rather than by number.
 */
package garrorix.libraries.base.data;

public enum DialogRequestCode {
    ENTER_PIN,
    SECRET,
    NEW_PLAYLIST,
    CURRENT_PASSWORD,
    PURCHASE_CONFIRMATION,
    REMOVE_FAVORITE_CONFIRMATION,
    RESEND_VALIDATION
}
