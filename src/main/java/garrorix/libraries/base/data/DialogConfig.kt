/*
 * Lists every kind of dialog the app can show, with UNKNOWN as the fallback. getFromId turns an
 * integer back into a constant by matching its declaration position. Any id sent or stored as an
 * ordinal therefore depends on the order of the constants below, so inserting or reordering
 * entries changes what existing ids mean.
 */
package garrorix.libraries.base.data

enum class DialogConfig {
    UNKNOWN,
    DIALOG_ERROR,
    DIALOG_CONNECTION_ERROR,
    DIALOG_RESULT,
    DIALOG_SIGN_OUT,
    DIALOG_LOST_AUTHENTICATION,
    DIALOG_NOT_AUTHENTICATED,
    DIALOG_CHECK_VERSION_SUGGEST,
    DIALOG_CHECK_VERSION_FORCE,
    DIALOG_CONFIRM_SONG_PLAY,
    DIALOG_EXIT_ACTIVITY,
    DIALOG_RESEND_VALIDATION_RECEIPT,
    DIALOG_RATE,
    DIALOG_ERROR_SUPER,
    DIALOG_PROFILE_INCORRECT_PASSWORD,
    DIALOG_PLAYLIST_DELETE,
    DIALOG_PLAYLIST_REMOVE_SONG,
    DIALOG_PLAYLIST_SAVE,
    DIALOG_PLAY_ALL,
    DIALOG_WALLET_NEW_CURRENCY,
    DIALOG_WALLET_TERMS,
    DIALOG_CANADIAN_CARD_POPUP,
    DIALOG_SONG_PURCHASE_FAIL,
    DIALOG_ADD_CARD_TO_VAULT_ERROR,
    DIALOG_REDEEM_CODE_INVALID_EMAIL,
    DIALOG_SIGN_IN,
    DIALOG_ADD_FUNDS_GETTING_STARTED,
    DIALOG_ADD_FUNDS_PROVIDE_PAYMENT_METHOD,
    DIALOG_ACCOUNT_USER_PROFILE,
    DIALOG_LOGIN_SUCCESSFUL,
    DIALOG_FACEBOOK_NO_ACCOUNT,
    DIALOG_VENUE_OFFLINE,
    DIALOG_WALLET_MAX,
    DIALOG_INSUFFICIENT_BALANCE,
    DIALOG_ADD_FUNDS_CONFIRMATION,
    DIALOG_SUCCESS_PROMO_CODE,
    DIALOG_PURCHASE_ERROR,
    DIALOG_PURCHASE_RETRY,
    DIALOG_EMAIL_VALIDATION,
    DIALOG_INVALID_EMAIL,
    DIALOG_AUTO_RELOAD_CC_ONLY,
    DIALOG_AUTO_RELOAD_SAVED_CARD,
    DIALOG_AUTO_RELOAD_ADD_AND_ENROLL,
    DIALOG_AUTO_RELOAD_ENROLL_ONLY,
    DIALOG_AUTO_RELOAD_CONFIRM_CHANGE,
    DIALOG_SONG_IN_QUEUE,
    DIALOG_MAX_SELECTED,
    // Dialogs for Location-Based insufficient actions
    DIALOG_ADD_FUNDS,
    DIALOG_SONG_BLOCKED,
    DIALOG_REQUIRES_VENUE,
    DIALOG_REQUIRES_FUNDS,
    DIALOG_REFERAL_CODE_ERROR,
    DIALOG_REFERAL_CODE_DUPLICATE,
    DIALOG_SSO_LOGIN_ERROR,
    DIALOG_SSO_DUPLICATE_EMAIL,
    DIALOG_SSO_LINK_ERROR;

    companion object {
        /**
         * Cached once, because values() allocates a new array on every call.
         */
        private val values = values()

        /**
         * Scans the constants in order for one whose ordinal equals id. For example, 1 gives
         * DIALOG_ERROR. Ids of -1 or 999 match nothing and fall back to UNKNOWN, which is also
         * what id 0 returns.
         */
        fun getFromId(id: Int): DialogConfig {
            for (mode in values) {
                if (mode.ordinal == id) {
                    return mode
                }
            }
            return UNKNOWN
        }
    }
}
