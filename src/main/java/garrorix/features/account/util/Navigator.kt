/*
 * Routes navigation requests made inside AccountActivity. It maps a NavData action, or an enum
 * read from its data, to an AccountItemType. Each type then moves the activity's nav controller to
 * an account fragment, shows the sign-out dialog, or hands a new NavData to the wrapped
 * baseNavigator. Requests from any other Activity are dropped. Actions with no account mapping are
 * forwarded unchanged to baseNavigator, except GoToAccount.
 */
package garrorix.features.account.util

import garrorix.features.account.activities.AccountActivity
import garrorix.features.account.fragments.AccountFragmentDirections
import garrorix.features.account.fragments.ManageAccountFragmentDirections
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.util.getEnum
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.util.navigateSafe
import android.app.Activity
import androidx.navigation.NavDirections
import javax.inject.Inject

class Navigator @Inject constructor(
    private val baseNavigator: INavigator
) : INavigator {
    override fun navigate(context: Activity, navData: NavData) {
        // Only AccountActivity has the navController that navigateTo uses, so any other Activity
        // makes this call do nothing.
        if (context !is AccountActivity) return
        with(context) {

            // Four actions map to fixed types, and GoToAccount reads its type from the data under
            // the "accountItemType" key. Every other action gives null here.
            var accountItemType = when (navData.action) {
                NavData.Action.GoToAutoReload -> AccountItemType.AUTO_RELOAD
                NavData.Action.GoToReferFriend -> AccountItemType.REFER_FRIEND
                NavData.Action.GoToTransactions -> AccountItemType.TRANSACTION_HISTORY
                NavData.Action.GoToPromoCode -> AccountItemType.REDEEM_PROMO_CODES
                NavData.Action.GoToAccount ->
                    navData.data.getEnum<AccountItemType>("accountItemType")
                else -> null
            }
            // AccountFragment directions start from the account screen and ManageAccountFragment
            // directions start from the manage screen, so each type needs its matching fragment to
            // be current. HELP, PRIVACY_POLICY and TERMS_OF_SERVICE are sent to baseNavigator as
            // new requests instead.
            when (accountItemType) {
                AccountItemType.AUTO_RELOAD -> {
                    navigateTo(context, AccountFragmentDirections.actionAccountFragmentToAutoReloadFragment())
                }
                AccountItemType.DELETE_ACCOUNT -> navigateTo(context, ManageAccountFragmentDirections.actionManageAccountFragmentToDeleteAccountFragment())
                AccountItemType.HELP -> baseNavigator.navigate(context, NavData(NavData.Action.GoToHelp))
                AccountItemType.MANAGE_ACCOUNT -> navigateTo(context, AccountFragmentDirections.actionAccountFragmentToManageAccountFragment())
                AccountItemType.PASSWORD -> navigateTo(context, ManageAccountFragmentDirections.actionManageAccountFragmentToPasswordFragment())
                AccountItemType.PRIVACY_POLICY -> baseNavigator.navigate(context, NavData(NavData.Action.GoToPrivacyPolicy))
                AccountItemType.REDEEM_PROMO_CODES -> navigateTo(context, AccountFragmentDirections.actionAccountFragmentToPromoFragment())
                AccountItemType.REFER_FRIEND -> navigateTo(context, AccountFragmentDirections.actionAccountFragmentToReferFriendsFragment())
                AccountItemType.SETTINGS -> navigateTo(context, AccountFragmentDirections.actionAccountFragmentToSettingsFragment())
                // Sign-out shows the DIALOG_SIGN_OUT button dialog and does not navigate.
                AccountItemType.SIGN_OUT -> showButtonDialog(DialogConfig.DIALOG_SIGN_OUT)
                AccountItemType.TERMS_OF_SERVICE -> baseNavigator.navigate(context, NavData(NavData.Action.GoToTermsOfService))
                AccountItemType.TRANSACTION_HISTORY -> navigateTo(context, AccountFragmentDirections.actionAccountFragmentToTransactionsFragment())
                AccountItemType.USER_PROFILE -> navigateTo(context, ManageAccountFragmentDirections.actionManageAccountFragmentToUserProfileFragment())
                else -> {}
            }
            // Only unmapped actions are forwarded. A GoToAccount whose data gives no type is not
            // passed on. For example, GoToHelp maps to null here, so it reaches baseNavigator
            // unchanged.
            if (accountItemType == null && navData.action != NavData.Action.GoToAccount)
                baseNavigator.navigate(context, navData)
        }
    }

    /**
     * The cast depends on navigate having already returned early for any other Activity.
     */
    private fun navigateTo(activity: Activity, directions: NavDirections) {
        (activity as AccountActivity).navController.navigateSafe(directions)
    }
}
