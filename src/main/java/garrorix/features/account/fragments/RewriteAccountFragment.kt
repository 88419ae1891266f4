/*
 * Shows the account menu as a list and sends each tapped entry to a web page, the payment-options
 * activity, a sign-out dialog or a navigation destination. Taps go from the adapter listener into
 * showAccountSetting, which is guarded by didTapAccountSetting. Payment options for an unvalidated
 * user first dispatch a user-info request. Its result comes back through onReceivedBundle into
 * onGetUserInfoComplete, which either shows an email-validation dialog or re-enters
 * showAccountSetting, relying on didRequestUserInfo to know the request came from here.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.adapters.AccountAdapter
import garrorix.features.account.databinding.FragmentRewriteAccountBinding
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.data.ActivityRequestCode
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.json.UserJson
import garrorix.libraries.base.util.BaseUtil
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.messaging.util.MessagingUtil
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.ui_components.data.AccountItemType
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.BaseNavigator
import garrorix.libraries.ui_components.util.UIUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

class RewriteAccountFragment : AblFragment() {
    /**
     * Set when showAccountSetting dispatches a user-info request; a successful GET_USER_INFO
     * result acts only while this is true, and clears it.
     */
    private var didRequestUserInfo = false
    /**
     * Tap guard: while true, showAccountSetting ignores every tap. It is cleared in onPause and
     * refreshView, after the sign-out dialog, and on a successful user-info result.
     */
    private var didTapAccountSetting = false
    private lateinit var accountListAdapter: AccountAdapter
    private lateinit var binding: FragmentRewriteAccountBinding

    //region Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRewriteAccountBinding.inflate(inflater)
        mRootView = binding.root

        // Safe calls mean a layout without these widgets just skips setting their text.
        binding.root.findViewById<TextView?>(R.id.widget_funds_title)?.text =
            getString(R.string.currentFunds)

        binding.root.findViewById<TextView?>(R.id.widget_funds_balance)?.text =
            UIUtil.getBalancesText(requireContext())

        // The listener forwards every selected row type to showAccountSetting.
        accountListAdapter =
            AccountAdapter(activity, object : AccountAdapter.AccountAdapterListener {
                override fun onItemSelected(type: AccountItemType) {
                    showAccountSetting(type)
                }
            })
        // Must follow the adapter assignment, because loadList reads accountListAdapter.count and
        // the lateinit field would throw if unset.
        loadList()

        binding.lvAccountList.adapter = accountListAdapter

        return mRootView
    }

    private fun loadList() {
        // The refer-a-friend row needs both the feature flag and a non-null message.
        val showReferFriendItem =
            MessagingUtil.isReferFriendFeatureEnabled() && MessagingUtil.getReferFriendMessage() != null
        val items = getListItems(showReferFriendItem)

        // Compares only sizes. For example, an adapter already holding 11 entries with the flag
        // still on gets 11 again, so setItems is skipped.
        if (accountListAdapter.count == items.size) return

        accountListAdapter.setItems(items)
    }

    override fun onPause() {
        super.onPause()
        // Re-enables taps when the user leaves for a web page, activity or destination and later
        // returns.
        didTapAccountSetting = false
    }

    override fun refreshView() {
        super.refreshView()
        displayActionBar(getString(R.string.accountHeader))
        didTapAccountSetting = false
    }
    //endregion

    //region Handle events
    override fun onReceivedBundle(bundle: Bundle) {
        // Identity check against the enum constant. Any other bundle is left to the base class.
        if (bundle.getSerializable("requestCode") === RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(bundle)
        } else {
            super.onReceivedBundle(bundle)
        }
    }

    private fun onGetUserInfoComplete(bundle: Bundle) {
        // handle response
        val resultCode = baseActivity?.onCallComplete(bundle, false, false)

        // check response
        if (resultCode === VolleyIntentService.ResultCode.SUCCESS) {
            // Assumes a stored user exists; the non-null assertion throws otherwise.
            val user: UserJson = SharedPrefManager.user!!
            if (didRequestUserInfo) {
                didRequestUserInfo = false

                // re-enable list items
                didTapAccountSetting = false
                // A still-unvalidated account gets the email-validation dialog. Otherwise payment
                // options are opened again, which passes the tap guard because it was cleared just
                // above.
                if (!user.accountValidated) {
                    // show validation required popup
                    baseActivity!!.showButtonDialog(
                        DialogConfig.DIALOG_EMAIL_VALIDATION,
                        getString(R.string.dialogEmailValidationTitle),
                        getString(R.string.dialogValidationRequiredMessage, user.email)
                    )
                } else {
                    showAccountSetting(AccountItemType.PAYMENT_OPTIONS)
                }
            }
        } else {
            // send analytics event
            BarLinkEventUtil.sendGetUserInfoFailedEvent(requireContext());
        }
    }
    //endregion

    //region Private methods
    private fun showAccountSetting(settingType: AccountItemType) {
        // prevent double-tap issues
        if (didTapAccountSetting) return else didTapAccountSetting = true

        // check type and handle accordingly
        if (settingType == AccountItemType.PRIVACY_POLICY || settingType == AccountItemType.TERMS_OF_SERVICE || settingType == AccountItemType.HELP) {
            // go to web activity
            var url = BaseUtil.getTermsOfUseUrl()
            // Defaults to the terms-of-use URL and the row's own text. TERMS_OF_SERVICE keeps
            // these defaults, while privacy and help override both.
            var title = settingType.getSettingText(requireContext())

            if (settingType == AccountItemType.PRIVACY_POLICY) {
                url = BaseUtil.getPrivacyPolicyUrl()
                title = getString(R.string.createAccountPrivacyPolicy)
            } else if (settingType == AccountItemType.HELP) {
                title = getString(R.string.action_help)
                url = "https://app-help.example/apphelp/"
            }
            UIUtil.goToWebActivity(requireActivity(), title, url)
            // Returns with the tap guard still set until onPause or refreshView clears it.
            return
        } else if (settingType == AccountItemType.PAYMENT_OPTIONS) {
            // check if user has account validation
            val user: UserJson = SharedPrefManager.user!!
            // An unvalidated user triggers a server fetch first. The guard stays set, blocking
            // further taps until the result clears it.
            if (!user.accountValidated) {
                // get user info
                RequestDispatcher.getUserInfo(context)
                didRequestUserInfo = true
                return
            }
            val intent = BaseNavigator.openPaymentProviderIntent(requireActivity())
            // Opens the provider screen in edit mode. The result goes to the activity under the
            // PAYMENT_OPTIONS request code, since the activity starts it.
            intent.putExtra("paymentOptionsEditMode", true)
            requireActivity().startActivityForResult(
                intent,
                ActivityRequestCode.PAYMENT_OPTIONS.id
            )
        } else if (settingType == AccountItemType.SIGN_OUT) {
            // show logout dialog
            baseActivity!!.showButtonDialog(
                DialogConfig.DIALOG_SIGN_OUT,
                getString(R.string.navbarOverflowSignOut),
                getString(R.string.dialogSignOutMsg)
            )

            // re-enable list item
            didTapAccountSetting = false
        } else {
            // use navigation controller
            val navController = NavHostFragment.findNavController(this)
            // Every type from getListItems that reaches this branch (promo, refer, transactions,
            // settings, profile, password) has a mapping. Any unmapped type makes the assertion
            // throw.
            navController.navigate(getNavAction(settingType)!!)
        }
    }

    companion object {
        /**
         * Insertion order is display order: 10 entries, or 11 when the refer-a-friend row is
         * shown, placed third.
         */
        fun getListItems(showReferFriendItem: Boolean): List<AccountItemType> {
            return mutableListOf<AccountItemType>().apply {
                // Refer-a-friend is only listed when enabled
                add(AccountItemType.PAYMENT_OPTIONS)
                add(AccountItemType.REDEEM_PROMO_CODES)
                if (showReferFriendItem) add(AccountItemType.REFER_FRIEND)
                add(AccountItemType.TRANSACTION_HISTORY)
                add(AccountItemType.HELP)
                add(AccountItemType.SETTINGS)
                add(AccountItemType.USER_PROFILE)
                add(AccountItemType.PASSWORD)
                add(AccountItemType.TERMS_OF_SERVICE)
                add(AccountItemType.PRIVACY_POLICY)
                add(AccountItemType.SIGN_OUT)
            }
        }

        /**
         * Maps a row type to its navigation action and returns null for any other type, including
         * null.
         */
        fun getNavAction(type: AccountItemType?): NavDirections? = when (type) {
            AccountItemType.USER_PROFILE ->
                RewriteAccountFragmentDirections.actionAccountFragmentToUserProfileFragment()

            AccountItemType.PASSWORD ->
                RewriteAccountFragmentDirections.actionAccountFragmentToPasswordFragment()

            AccountItemType.SETTINGS ->
                RewriteAccountFragmentDirections.actionAccountFragmentToSettingsFragment()

            // Without a checked-in location the promo row leads to the no-venue promo screen
            // instead.
            AccountItemType.REDEEM_PROMO_CODES -> if (SharedPrefManager.getCheckedInLocation() == null) {
                RewriteAccountFragmentDirections.actionAccountFragmentToPromoNoVenueFragment()
            } else {
                RewriteAccountFragmentDirections.actionAccountFragmentToPromoFragment()
            }

            AccountItemType.TRANSACTION_HISTORY ->
                RewriteAccountFragmentDirections.actionAccountFragmentToTransactionsFragment()

            AccountItemType.REFER_FRIEND ->
                RewriteAccountFragmentDirections.actionAccountFragmentToReferFriendFragment()

            else -> null
        }
    }
    //endregion
}
