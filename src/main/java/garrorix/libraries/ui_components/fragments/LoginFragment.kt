/*
 * Shows the sign-in choices for one tab. The tab is read from the fragment arguments each time
 * tabType is used. onCreateView inflates the layout, stores its root in mRootView and wires four
 * buttons to navigateAction. navigateAction passes BaseNavigator a NavData holding the chosen
 * action and the tab's name. The tab also picks the helper text and, in refreshView, whether the
 * action bar or the venue credits are shown.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.base.data.Config
import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.data.TabType
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.databinding.FragmentLoginBinding
import garrorix.libraries.ui_components.util.BaseNavigator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

class LoginFragment : AblFragment() {
    lateinit var binding: FragmentLoginBinding
    /**
     * Not cached: each read looks the argument up again, and a stored value that is not a TabType
     * also falls back to ACCOUNT_TAB.
     */
    val tabType: TabType get() = arguments?.getSerializable("tabType") as? TabType ?: TabType.ACCOUNT_TAB

    companion object {
        /**
         * Callers pick the tab this screen serves; it is kept in the arguments, so a recreated
         * screen keeps it. Without it, tabType is ACCOUNT_TAB.
         */
        fun newInstance(tabType: TabType): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = Bundle().apply { putSerializable("tabType", tabType) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before onCreateView has run throws
        // UninitializedPropertyAccessException.
        binding = FragmentLoginBinding.inflate(inflater)
        mRootView = binding.root
        with(binding) {
            buttonSignInEmail.setOnClickListener { navigateAction(NavData.Action.Login) }
            buttonSignInFacebook.setOnClickListener { navigateAction(NavData.Action.LoginFacebook) }
            buttonCreateAccount.setOnClickListener { navigateAction(NavData.Action.CreateAccount) }
            buttonSignInGoogle.setOnClickListener { navigateAction(NavData.Action.LoginGoogle) }
            tvLoginMessage.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // For example, a FULL_VERSION_NAME of 2.3.1 is shown as v2.3.1.
            tvVersion.text = String.format("v%s", Config.FULL_VERSION_NAME)

            tvLoginMessage.text = getString(getLoginTextId())

        }
        return binding.root
    }

    @StringRes
    private fun getLoginTextId(): Int {
        // Only FUNDS_TAB and PLAYLIST_TAB get their own text; ACCOUNT_TAB and any other tab get
        // the generic loginHelperText.
        return when (tabType) {
            TabType.FUNDS_TAB -> R.string.loginHelperTextFunds
            TabType.PLAYLIST_TAB -> R.string.loginHelperTextPlaylist
            else -> R.string.loginHelperText
        }
    }

    private fun navigateAction(action: NavData.Action) {
        // The tab travels as the enum's name string under the key "tab", e.g. FUNDS_TAB becomes
        // "FUNDS_TAB".
        BaseNavigator.navigate(activity!!, NavData(action, mapOf("tab" to tabType.name)))
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Only ACCOUNT_TAB shows the action bar with the account header; every other tab calls
        // displayVenueCredits(false, false) instead.
        when (tabType) {
            TabType.ACCOUNT_TAB -> {
                displayActionBar(getString(R.string.accountHeader))
            }
            else -> {
                displayVenueCredits(false, false)
            }
        }
    }
}
