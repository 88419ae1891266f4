/*
 * Shows the confirmation step for creating an account through Google sign-on. The screen displays
 * the view model's email, and submit shows a progress dialog and asks the view model to register
 * that email. A true account-created event ends the flow through the host activity. Dialog events
 * close the progress dialog, then either show a referral-code alert as a child fragment or pass
 * the message to the activity's button dialog. The flow ends only once isShowingAlert finds no
 * child alert.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.databinding.FragmentGoogleConfirmationBinding
import garrorix.features.guest_account.util.Util
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.SSOType
import garrorix.libraries.base.data.SignInSource
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.isShowingAlert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

class GoogleConfirmationFragment : AblFragment(), AlertDialogFragment.ISimpleDialogListener,
    AlertDialogFragment.ISimpleDialogCancelListener {
    private lateinit var vm: CreateAccountViewModel
    private lateinit var binding: FragmentGoogleConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the email and events observed below come from this
        // fragment's own view model instance rather than one shared with the activity.
        vm = ViewModelProvider(this)[CreateAccountViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGoogleConfirmationBinding.inflate(inflater)
        mRootView = binding.root

        binding.buttonSubmit.setOnClickListener {
            onClickCreateAccount()
        }

        Util.displayTermsAndPrivacySpan(activity!!, binding.tvTermsPrivacyPolicy)

        binding.tvFacebookCreateAccount.text = getString(R.string.facebookCreateAccountMsg)
        // Registration later reads the email back from this view, not from the view model.
        binding.email.text = vm.ssoEmail

        // Observers are bound to the view lifecycle; events already marked handled are skipped,
        // and a false or null result does nothing.
        vm.accountCreated.observe(viewLifecycleOwner) { event ->
            if (event.handled) {
                return@observe
            }

            if (event.data == true) {
                onDone()
            }
        }

        // The progress dialog is hidden before the handled check, so even an already handled event
        // clears it.
        vm.dialogData.observe(viewLifecycleOwner) { event ->
            baseActivity?.hideProgressDialog()

            if (event.handled) {
                return@observe
            }

            val data = event.data
            when (data.config) {
                DialogConfig.DIALOG_REFERAL_CODE_ERROR -> {
                    showReferralCodeErrorDialog(data.message)
                }
                DialogConfig.DIALOG_REFERAL_CODE_DUPLICATE -> {
                    showReferralCodeDuplicateErrorDialog(data.message)
                }
                else -> {
                    baseActivity?.showButtonDialog(data.config, data.title, data.message)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        displayActionBar(getString(R.string.toolbarFacebookSignUp))
    }

    private fun onClickCreateAccount() {
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
        vm.registerSSOUser(context!!, SignInSource.SSO(SSOType.Google), binding.email.text.toString())
    }

    private fun onDone() {
        // While a child alert is showing, finishing is skipped; the positive button or a cancel on
        // that alert calls this again.
        if (!isShowingAlert(childFragmentManager.fragments)) {
            (activity as? GuestAccountActivity)?.onFinished()
        }
    }

    private fun showReferralCodeErrorDialog(resultCode: String) {
        showMyDialog(Util.getReferralCodeErrorDialog(activity!!, resultCode))
    }

    private fun showReferralCodeDuplicateErrorDialog(resultCode: String) {
        showMyDialog(Util.getReferralCodeDuplicateErrorDialog(activity!!, resultCode))
    }

    private fun showMyDialog(builder: AlertDialogBuilder) {
        // Shown through the child fragment manager so onDone can find it among
        // childFragmentManager.fragments.
        builder.create(this)
            .setCancelListener(this)
            .show(childFragmentManager)
    }

    /**
     * Negative and neutral leave the flow open; only positive and cancel lead to onDone.
     */
    override fun onNegativeButtonClicked(requestCode: Int) {
    }

    override fun onCancel(requestCode: Int) {
        onDone()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        onDone()
    }

    override fun onNeutralButtonClicked(requestCode: Int) {
    }
}
