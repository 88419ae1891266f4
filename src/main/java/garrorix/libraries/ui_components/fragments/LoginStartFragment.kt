package garrorix.libraries.ui_components.fragments

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.TabType
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.repositories.util.getNavData
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.databinding.FragmentLoginStartBinding
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.getLogo
import com.bradanix.core_kmm.shared.util.BaseAppConfig
import garrorix.libraries.ui_components.viewmodels.UserViewModel
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.bradanix.core_ui.util.isTrue
import java.io.Serializable
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class LoginStartFragment : AblFragment() {
    private var binding: FragmentLoginStartBinding? = null
    private val vm: UserViewModel by activityViewModels()
    var tabType: TabType = TabType.ACCOUNT_TAB
    private var autoShow = true
    private var showingAutoLogin = false
    private var authMessage: String? = null

    companion object {
        /**
         * Factory to create instance of Login Home Page
         *
         * @param tabType: Defines what the return is for (FUNDS_TAB, PLAYLIST_TAB ...)
         * @param authMessage: Message to display on Login home page, in place of the default
         * @param showOnCreate: set to true to auto show the login page when the login home page loads
         */
        fun newInstance(tabType: TabType, authMessage: String? = null, showOnCreate: Boolean = true): LoginStartFragment {
            val fragment = LoginStartFragment()
            fragment.tabType = tabType
            fragment.authMessage = authMessage
            // These values live only in fields, not in the arguments bundle, so an instance
            // recreated through the no-argument constructor starts with the defaults: ACCOUNT_TAB,
            // no auth message and autoShow on.
            fragment.autoShow = showOnCreate

            return fragment
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * If the launching intent asks for a login action (login or create account), turn off autoShow
         * so the auto login screen is not shown on top of it. It is turned back on in onResume
         * a short time later.
         */
        val actionData = requireActivity().intent.getNavData()
        if (actionData?.let {
                it.action == NavData.Action.Login || it.action == NavData.Action.CreateAccount
            }.isTrue()) {
            autoShow = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginStartBinding.inflate(inflater)
        this.binding = binding
        mRootView = binding.root

        binding.buttonSignInEmail.setOnClickListener { navigateAction(NavData.Action.Login) }
        binding.buttonCreateAccount.setOnClickListener { navigateAction(NavData.Action.CreateAccount) }
        binding.tvLoginMessage.textAlignment = View.TEXT_ALIGNMENT_CENTER
        binding.tvVersion.text = "v" + Constant.FULL_VERSION_NAME
        binding.tvLoginMessage.text = getLoginText()
        binding.tvHelp.setOnClickListener { navigateAction(NavData.Action.GoToHelp) }
        binding.logo.setImageDrawable(getDrawable(requireContext(), BaseAppConfig.type.getLogo()))

        observe {
            vm.user.collect {
                // Only the account tab closes the activity once the user is authenticated. Other
                // tabs keep the activity open after sign-in.
                if (it.isAuthenticated && tabType == TabType.ACCOUNT_TAB) {
                    requireActivity().finish()
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        // Wait a tiny bit before turning autoShow back on
        Handler().postDelayed({
            // Re-enables autoShow unless the auto login screen is currently up. This also
            // overrides a false showOnCreate, so that setting only holds until 300 ms after the
            // first resume.
            autoShow = !showingAutoLogin
        }, 300)

        super.onResume()
    }

    /**
     * Get the welcome text based on tab type, or use auth message if set
     */
    private fun getLoginText(): String {
        // A non-null authMessage is used even when it is empty.
        return authMessage ?: when (tabType) {
            TabType.FUNDS_TAB -> getString(R.string.loginHelperTextFunds, AppConfig.appName)
            TabType.PLAYLIST_TAB -> getString(R.string.loginHelperTextPlaylist)
            else -> getString(R.string.loginHelperText, AppConfig.appCompanyShort)
        }
    }

    /**
     * Navigate the user to the correct activity, or fragment display within this activity
     */
    private fun navigateAction(action: NavData.Action) {
        val bundle = Bundle()
        // Store the tab by its runtime type, falling back to JSON
        val value: Any = tabType
        // The first matching branch wins, so a type that is both Serializable and Parcelable is
        // stored as Serializable under the key "tab".
        when (value) {
            is Boolean -> bundle.putBoolean("tab", value)
            is Int -> bundle.putInt("tab", value)
            is String -> bundle.putString("tab", value)
            is Long -> bundle.putLong("tab", value)
            is Serializable -> bundle.putSerializable("tab", value)
            is Parcelable -> bundle.putParcelable("tab", value)
            else -> bundle.putString(
                "tab",
                myJson.encodeToString(myJson.serializersModule.serializer(typeOf<TabType>()), value)
            )
        }
        // Throws if the fragment is not hosted by a base activity.
        baseActivity!!.navigator.navigate(
            requireActivity(), NavData(
                action,
                bundle
            )
        )
    }

    /**
     * Called any time the page is loaded or reloaded
     */
    override fun refreshView(returnedFromResume: Boolean) {
        super.refreshView(returnedFromResume)

        when (tabType) {
            // Tabs other than these four get neither venue credits nor an action bar header.
            TabType.FUNDS_TAB, TabType.PLAYLIST_TAB, TabType.ARCADE_TAB -> {
                displayVenueCredits(false, false)
            }

            TabType.ACCOUNT_TAB ->
                displayActionBar(getString(R.string.accountHeader))

            else -> {}
        }
        // On the account tab the auto login screen is launched on every other refresh. The first
        // refresh sets showingAutoLogin and launches it, and the next one only clears the flag.
        if (viewInitialized()) {
            if (tabType == TabType.ACCOUNT_TAB) {
                if (!showingAutoLogin) {
                    showingAutoLogin = true
                    showAutoLogin()
                } else {
                    showingAutoLogin = false
                }
            } else  if (!returnedFromResume) {
                showAutoLogin()
            }
        }
    }

    /**
     * Launches the auto login screen for the user if autoShow is set
     */
    private fun showAutoLogin() {
        if (autoShow) {
            baseActivity?.showAutoLogin(tabType, null, tabType != TabType.ACCOUNT_TAB)
        }
    }

}
