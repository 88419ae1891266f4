/*
 * Handles the sign-in screen. It checks the entered address or username and the password, starts a
 * log-in request, and reacts to results that arrive through onReceivedBundle, keyed by request
 * code. After a successful log-in, a stored SSO account is linked first when its player id matches
 * the signed-in user. User info is then requested, either directly or once the link result
 * arrives. Only that user-info result, guarded by calledGetUser, sends the sign-in event and
 * finishes the hosting activity. A hidden sequence of button presses opens a secret dialog.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.databinding.FragmentSignInBinding
import garrorix.features.guest_account.util.Util
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.data.Constant
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.SignInSource
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.BaseUtil
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.maskText
import garrorix.libraries.ui_components.util.showAllowingLoss

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

class SignInFragment : AblFragment()
{
    private lateinit var binding: FragmentSignInBinding
    /**
     * Holds the real saved or typed address, while the field may show a masked copy;
     * onSignInClicked decides which one is sent.
     */
    private var emailAddress: String? = null
    /**
     * Set only by updateUser, so a user-info result that this fragment did not request is ignored.
     */
    private var calledGetUser = false
    /**
     * Holds the last six secret-button presses, true for btnSecret1 and false for btnSecret2.
     */
    private val secretClicks = mutableListOf<Boolean>()
    private var signInSelectedTab = TabType.ACCOUNT_TAB.id
    /**
     * Starts as Email and becomes SSO when a stored SSO user exists after log-in; it is used in
     * the sign-in event and the link-error message.
     */
    private var source: SignInSource = SignInSource.Email

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = FragmentSignInBinding.inflate(inflater)
        mRootView = binding.root

        binding.buttonSubmit.setOnClickListener { onSignInClicked() }

        binding.tvForgotPasswordLink.setOnClickListener {
            val action =
                SignInFragmentDirections.actionSignInFragmentToForgotPasswordFragment()
            findNavController().navigate(action)
        }

        emailAddress = SharedPrefManager.getString("userName")
        // Values without "@" (usernames, or null) are shown as they are; addresses containing "@"
        // are shown masked.
        binding.textInputEmail.editText.setText(if (emailAddress == null ||
            !emailAddress!!.contains("@")
        ) emailAddress else emailAddress!!.maskText(4))

        binding.switchSaveEmailUsername.apply {
            setOnCheckedChangeListener { _, isChecked ->
                binding.tvPasswordToggleLabel.setTextColor(
                    activity!!.fetchColorFromAttribute(
                        if (isChecked) R.attr.themeColorPrimaryText else R.attr.themeColorInactiveVenue))
            }
            // Set after the listener is attached, so that when this changes the state the label
            // colour is updated too.
            isChecked = emailAddress != null
        }

        binding.btnSecret1.setOnClickListener { onSecretClicked(it) }
        binding.btnSecret2.setOnClickListener { onSecretClicked(it) }

        return binding.root
    }

    override fun onResume()
    {
        super.onResume()

        displayActionBar(getString(R.string.toolBarSignIn))
    }

    override fun onReceivedBundle(bundle: Bundle)
    {
        val requestCode = bundle.getSerializable("requestCode")
        // Routes each finished request by its code; codes this screen did not start go to the base
        // class.
        if (requestCode == RequestCode.LOG_IN) onLogInComplete(bundle)
        else if (requestCode == RequestCode.GET_USER_INFO) onGetUserInfoComplete(bundle)
        else if (requestCode == RequestCode.SSO_LINK) onSSOLinkComplete(bundle)
        else super.onReceivedBundle(bundle)
    }

    private fun onLogInComplete(bundle: Bundle)
    {
        if (baseActivity!!.onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS)
        {
            // Stores the address only when the save switch is on; otherwise the saved name is
            // cleared.
            SharedPrefManager.setString("userName", if (binding.switchSaveEmailUsername.isChecked) emailAddress else null)

            SharedPrefManager.ssoUser?.apply {
                source = SignInSource.SSO(ssoType)

                // Link the SSO account only when it belongs to the signed in player
                SharedPrefManager.getUser()?.let { user ->
                    // -2147483647 marks a user without a player id
                    if (playerId != null && user.playerId != Constant.NULL_NUMBER)
                    {
                        // Example: a stored SSO player id of 42 matching user player id 42, with a
                        // token present, starts linking and returns early, so updateUser waits for
                        // onSSOLinkComplete.
                        if (playerId!!.toInt() == user.playerId && ssoToken != null)
                        {
                            baseActivity!!.showProgressDialog(getString(R.string.ssoLinking, ssoType.name))
                            // appSSOToken is preferred; ssoToken, checked non-null above, is the
                            // fallback.
                            RequestDispatcher.linkSSO(activity as Context?, provider, appSSOToken ?: ssoToken!!)
                            return
                        }
                        onSSOLinkError(source)
                    }
                    else onSSOLinkError(source)
                }
            }

            // Reached on success whenever no link was started, including after a link-error
            // dialog.
            updateUser()
        }
    }

    private fun updateUser()
    {
        calledGetUser = true
        RequestDispatcher.getUserInfo(context)
    }

    private fun onGetUserInfoComplete(bundle: Bundle)
    {
        if (!calledGetUser) return
        // Runs before the result check, so post-login setup happens whether or not user info
        // loaded.
        Util.setupDataAfterLogin()

        if (baseActivity!!.onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS)
        {
            SharedPrefManager.getUser()?.let {
                BarLinkEventUtil.sendSignInEvent(Applic.getContext(), it, BaseUtil.getDeviceUuid()!!, source,
                    BarLinkEventUtil.getTabNameForTab(TabType.getFromId(signInSelectedTab))) }

            // A stored check-in location shows a check-in progress dialog before the activity is
            // told to finish.
            if (SharedPrefManager.checkedInLocation != null)
                baseActivity!!.showProgressDialog(getString(R.string.requestCheckIn))
        }
        else BarLinkEventUtil.sendGetUserInfoFailedEvent(context!!)

        (activity as? GuestAccountActivity)?.onFinished()
    }

    private fun onSignInClicked()
    {
        var user = binding.textInputEmail.text.toString()
        // A masked saved address contains bullet characters; keep the saved address then
        if (emailAddress == null || !user.contains("\u2022")) emailAddress = user
        // Empty input stops here with an error dialog naming the empty field, and no request is
        // sent.
        if (emailAddress!!.isEmpty())
        {
            baseActivity!!.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle),
                getString(R.string.dialogEmptyFieldMessage, getString(R.string.labelEmailOrUsername)))
            return
        }

        val password = binding.textInputPassword.text.toString()
        if (password.isEmpty())
        {
            baseActivity!!.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle),
                getString(R.string.dialogEmptyFieldMessage, getString(R.string.labelPassword)))
            return
        }

        // Login
        baseActivity!!.showProgressDialog(getString(R.string.requestLogIn))
        RequestDispatcher.logIn(activity as Context?, emailAddress, password)
    }

    private fun onSSOLinkComplete(bundle: Bundle)
    {
        val result = baseActivity!!.onCallComplete(bundle, false, false)
        // A failed link only shows the error dialog; user info is still refreshed so that sign-in
        // completes.
        if (result != VolleyIntentService.ResultCode.SUCCESS) onSSOLinkError(source)
        updateUser()
    }

    private fun onSSOLinkError(source: SignInSource)
    {
        baseActivity!!.showButtonDialog(DialogConfig.DIALOG_SSO_LINK_ERROR, "",
            getString(R.string.ssoLinkErrorMsg, (source as? SignInSource.SSO)?.type?.name))
    }

    private fun onSecretClicked(view: View)
    {
        secretClicks.add(view.id == R.id.btn_secret1)
        // Drops the oldest press so only the latest six count. For example, seven presses
        // 2,1,2,1,2,1,2 leave 1,2,1,2,1,2, which matches.
        if (secretClicks.size > 6) secretClicks.removeAt(0)

        if (secretClicks == listOf(true, false, true, false, true, false))
        {
            // Cleared so that a further press starts a new sequence instead of matching again at
            // once.
            secretClicks.clear()

            // Secret click sequence entered, show the secret dialog
            showAllowingLoss(SecretDialogFragment(), childFragmentManager)
        }
    }
}
