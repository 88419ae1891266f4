/*
 * Routes navigation requests made from the guest-account activity and hands other actions to a
 * wrapped navigator. Login and CreateAccount both open the login main screen from the login start
 * screen. They differ only in the boolean flag and in whether stored credentials are passed. A few
 * account actions are swallowed here.
 */
package garrorix.features.guest_account.util

import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.interfaces.INavigator
import garrorix.libraries.repositories.util.getEnum
import garrorix.libraries.ui_components.fragments.LoginStartFragmentDirections
import garrorix.libraries.ui_components.util.navigateSafe

import android.app.Activity

import javax.inject.Inject

class Navigator @Inject constructor(private val baseNavigator: INavigator) : INavigator {

    override fun navigate(context: Activity, navData: NavData) {
        // Requests from any other activity are dropped silently and never reach the base
        // navigator.
        val activity = (context as? GuestAccountActivity) ?: return
        // ACCOUNT_TAB is passed as the default for the "tab" key, and the result feeds both login
        // destinations.
        val type = navData.data.getEnum("tab", TabType.ACCOUNT_TAB)!!
        // only handle guest account activity navigation here. else, pass to base
        when (navData.action) {
            // These actions are consumed and do nothing, so they never fall through to the base
            // navigator.
            NavData.Action.GoToAccount,
            NavData.Action.GoToTransactions,
            NavData.Action.GoToReferFriend,
            NavData.Action.GoToPromoCode -> {}
            NavData.Action.Login -> {
                // This is null when the bundle has no "loginCred" entry.
                val loginCred = navData.data.getParcelable<LoginCred>("loginCred")
                activity.navController.navigateSafe(
                    LoginStartFragmentDirections
                        .actionLoginHomeFragmentToLoginMainFragment(
                            type,
                            false, loginCred
                        )
                )
            }
            // This is the same destination as Login, but it passes true for the flag and no
            // credentials.
            NavData.Action.CreateAccount -> {
                activity.navController.navigateSafe(
                    LoginStartFragmentDirections
                        .actionLoginHomeFragmentToLoginMainFragment(
                            type,
                            true
                        )
                )
            }
            else -> baseNavigator.navigate(context, navData)
        }
    }
}
