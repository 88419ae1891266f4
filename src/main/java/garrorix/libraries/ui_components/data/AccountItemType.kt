/*
 * Lists the entries of an account menu, each of which supplies its own display label and divider
 * flag. Callers get the text by calling getSettingText with a Context, and read showDivider to
 * decide whether a separator follows the row. The order of the constants here does not match the
 * order of the branches in getSettingText. Because that when is exhaustive, adding a constant will
 * not compile until it is given a string.
 */
package garrorix.libraries.ui_components.data

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.ui_components.R

import android.content.Context

enum class AccountItemType {
    USER_PROFILE,
    PASSWORD,
    SETTINGS,
    REDEEM_PROMO_CODES,
    AUTO_RELOAD,
    REFER_FRIEND,
    TRANSACTION_HISTORY,
    HELP,
    MANAGE_ACCOUNT,
    TERMS_OF_SERVICE,
    PRIVACY_POLICY,
    SIGN_OUT,
    DELETE_ACCOUNT;

    /**
     * Looks up a string resource for each constant. For HELP, Constant.FULL_VERSION_NAME is passed
     * as the format argument, so the label can contain the app version.
     */
    fun getSettingText(context: Context) =
        when (this) {
            USER_PROFILE -> context.getString(R.string.accountUserProfile)
            PASSWORD -> context.getString(R.string.accountPassword)
            SETTINGS -> context.getString(R.string.accountSetting)
            REDEEM_PROMO_CODES -> context.getString(R.string.accountRedeemPromoCode)
            REFER_FRIEND -> context.getString(R.string.accountReferFriend)
            AUTO_RELOAD -> context.getString(R.string.autoReloadOptionText)
            TRANSACTION_HISTORY -> context.getString(R.string.accountTransactionHistory)
            HELP -> context.getString(R.string.accountHelp, Constant.FULL_VERSION_NAME)
            TERMS_OF_SERVICE -> context.getString(R.string.accountTermsOfService)
            PRIVACY_POLICY -> context.getString(R.string.accountPrivacyPolicy)
            SIGN_OUT -> context.getString(R.string.accountSignOut)
            MANAGE_ACCOUNT -> context.getString(R.string.accountManageAccount)
            DELETE_ACCOUNT -> context.getString(R.string.accountDeleteAccount)
        }

    /**
     * True only for HELP, TERMS_OF_SERVICE, SIGN_OUT, MANAGE_ACCOUNT and DELETE_ACCOUNT; every
     * other entry is false.
     */
    val showDivider: Boolean
        get() = when (this) {
            HELP, TERMS_OF_SERVICE, SIGN_OUT, MANAGE_ACCOUNT, DELETE_ACCOUNT -> true
            else -> false
        }
}
