/*
 * Lets a user confirm or enter an email to create an account through Facebook sign-in, then hands
 * control back to the hosting GuestAccountActivity. Submitting validates the email, shows a
 * progress dialog and asks the shared CreateAccountViewModel to register the user. The view model
 * answers through two observed events: account-created, which finishes the flow, and dialog data,
 * which hides the progress dialog and shows an error dialog. Finishing waits while an alert is
 * showing in the child fragment manager; that alert's positive button or cancel calls onDone
 * again.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.activities.GuestAccountActivity
import garrorix.features.guest_account.databinding.FragmentFacebookConfirmationBinding
import garrorix.features.guest_account.util.Util
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.libraries.base.data.ButtonDialogData
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.SSOType
import garrorix.libraries.base.data.SignInSource
import garrorix.libraries.ui_components.data.Event
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.isShowingAlert
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class FacebookConfirmationFragment : AblFragment(), AlertDialogFragment.ISimpleDialogListener,
    AlertDialogFragment.ISimpleDialogCancelListener {

    private lateinit var vm: CreateAccountViewModel
    private lateinit var binding: FragmentFacebookConfirmationBinding
    private var needsEmailValidation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this fragment shares the view model instance, including its
        // ssoEmail, with the activity's other fragments.
        vm = ViewModelProvider(activity!!).get(CreateAccountViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFacebookConfirmationBinding.inflate(inflater)
        mRootView = binding.root

        binding.buttonSubmit.setOnClickListener { onClickCreateAccount() }

        Util.displayTermsAndPrivacySpan(activity!!, binding.tvTermsPrivacyPolicy)

        val ssoEmail = vm.ssoEmail
        // A null or empty SSO email shows the no-email message and leaves the field blank.
        // Otherwise the field is prefilled with that email.
        if (ssoEmail.isNullOrEmpty()) {
            needsEmailValidation = true
            binding.tvFacebookCreateAccount.text = getString(R.string.facebookCreateAccountNoEmailMsg)
        } else {
            binding.tvFacebookCreateAccount.text = getString(R.string.facebookCreateAccountMsg)
            binding.textInputEmail.editText.setText(vm.ssoEmail)
        }


        vm.getAccountCreated().observe(viewLifecycleOwner, Observer { event: Event<Boolean> ->
            if (event.handled) {
                return@Observer
            }
            if (event.data) {
                onDone()
            }
        })

        vm.dialogData.observe(viewLifecycleOwner, Observer { event: Event<ButtonDialogData> ->
            baseActivity?.hideProgressDialog()

            if (event.handled) {
                return@Observer
            }

            val dialogData: ButtonDialogData = event.data
            // The two referral-code configs get custom dialogs whose cancel and positive buttons
            // lead back to onDone. Every other config uses the activity's generic button dialog.
            when (dialogData.config) {
                DialogConfig.DIALOG_REFERAL_CODE_ERROR -> {
                    showReferralCodeErrorDialog(dialogData.message)
                }
                DialogConfig.DIALOG_REFERAL_CODE_DUPLICATE -> {
                    showReferralCodeDuplicateErrorDialog(dialogData.message)
                }
                else -> {
                    baseActivity?.showButtonDialog(dialogData.config, dialogData.title, dialogData.message)
                }
            }
        })
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        displayActionBar(getString(R.string.toolbarFacebookSignUp))
    }

    private fun onClickCreateAccount() {
        val email = binding.textInputEmail.text.toString()

        val validationError = vm.validateEmail(activity!!, email)
        if (validationError.isNullOrEmpty()) {
            baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
            vm.registerSSOUser(context!!, SignInSource.SSO(SSOType.Facebook), email)
        } else {
            // The last character of the validation message is dropped before display. For example,
            // a 14-character message is shown as its first 13 characters.
            baseActivity!!.showButtonDialog(DialogConfig.DIALOG_INVALID_EMAIL, "", validationError.substring(0, validationError.length - 1))
        }
    }

    private fun onDone() {
        // Finishing is skipped while an alert is showing, so the referral-code dialog stays
        // visible. Its positive and cancel callbacks call onDone again.
        if (!isShowingAlert(childFragmentManager.fragments)) {
            (activity as? GuestAccountActivity)?.onFinished()
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        onDone()
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
    }

    override fun onNeutralButtonClicked(requestCode: Int) {
    }

    override fun onCancel(requestCode: Int) {
        onDone()
    }

    private fun showReferralCodeErrorDialog(rs: String?) {
        val builder = Util.getReferralCodeErrorDialog(activity!!, rs)
        showMyDialog(builder)
    }

    private fun showReferralCodeDuplicateErrorDialog(rs: String?) {
        val builder = Util.getReferralCodeDuplicateErrorDialog(activity!!, rs)
        showMyDialog(builder)
    }

    private fun showMyDialog(builder: AlertDialogBuilder?) {
        // create(this) sends button callbacks to this fragment and setCancelListener sends cancel
        // to onCancel. The dialog goes into the child fragment manager, which is the one
        // isShowingAlert checks.
        builder!!.create(this).setCancelListener(this)
            .show(childFragmentManager)
    }
}
