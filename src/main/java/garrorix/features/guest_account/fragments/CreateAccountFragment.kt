/*
 * Runs the email sign-up screen: checks the email and password on the device, then asks the
 * activity-scoped view model to register the user, while the SSO buttons navigate to the SSO
 * screen. It observes three LiveData streams from the view model: field length rules, the
 * account-created outcome and dialog events. Referral-code errors appear as child dialogs, and
 * other errors go through the base activity. A success that arrives while a child alert is on
 * screen is deferred through needsToShowSuccessDialog. It is shown when that alert's positive
 * button or cancel callback reaches this fragment.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.databinding.FragmentCreateAccountBinding
import garrorix.features.guest_account.util.Util
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.data.SSOType
import garrorix.libraries.base.data.SignInSource
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.isShowingAlert

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

class CreateAccountFragment : AblFragment(),
    AlertDialogFragment.ISimpleDialogListener,
    AlertDialogFragment.ISimpleDialogCancelListener {

    /**
     * True only while a success dialog is waiting for a visible child alert to close.
     * showSuccessAlert clears it, and the dialog callbacks check it.
     */
    private var needsToShowSuccessDialog = false

    private lateinit var vm: CreateAccountViewModel
    private lateinit var binding: FragmentCreateAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity
        vm = ViewModelProvider(activity!!).get(CreateAccountViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCreateAccountBinding.inflate(inflater)
        mRootView = binding.root

        binding.switchShowPassword.setOnCheckedChangeListener { _, isChecked ->
            binding.tvPasswordToggleLabel.setTextColor(
                fetchColorFromAttribute(
                    activity!!,
                    if (isChecked) R.attr.themeColorPrimaryText else R.attr.themeColorInactiveVenue
                )
            )
            // A text class is combined with a variation, so a checked switch gives plain visible
            // text and an unchecked one gives masked password text.
            binding.textInputPassword.inputType =
                InputType.TYPE_CLASS_TEXT or if (isChecked) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Puts the cursor back at the end of the entered text after the input type changes.
            binding.textInputPassword.setSelection(binding.textInputPassword.text.length)
        }
        binding.buttonCreateAccount.setOnClickListener { onSignUpClicked() }
        binding.buttonSignInFacebook.setOnClickListener { goToSSO(SSOType.Facebook) }
        binding.buttonSignInGoogle.setOnClickListener { goToSSO(SSOType.Google) }
        Util.displayTermsAndPrivacySpan(activity!!, binding.tvTermsPrivacyPolicy)

        vm.rules.observe(viewLifecycleOwner, Observer {
            // Each emission replaces the whole filter array, so the fields always follow the
            // latest max lengths from the rules.
            binding.textInputEmail.filters = arrayOf(InputFilter.LengthFilter(it.email.maxLength))
            binding.textInputPassword.filters =
                arrayOf(InputFilter.LengthFilter(it.password.maxLength))
        })

        vm.accountCreated.observe(viewLifecycleOwner, Observer {
            // Events already marked handled are skipped, and only a true outcome triggers the
            // success dialog.
            if (it.handled) return@Observer
            if (it.data != true) return@Observer
            tryShowSuccessDialog()
        })

        // The progress dialog is hidden for every emission, including handled ones, before the
        // handled check.
        vm.dialogData.observe(viewLifecycleOwner, Observer { event ->
            baseActivity?.hideProgressDialog()
            if (event.handled) return@Observer
            val data = event.data

            // The two referral-code configs get custom child dialogs that report back to this
            // fragment. Every other config is shown by the base activity.
            when (data.config) {
                DialogConfig.DIALOG_REFERAL_CODE_ERROR -> showReferralCodeErrorDialog(data.message)
                DialogConfig.DIALOG_REFERAL_CODE_DUPLICATE -> showReferralCodeDuplicateErrorDialog(
                    data.message
                )
                else -> baseActivity?.showButtonDialog(data.config, data.title, data.message)
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        displayActionBar(getString(R.string.toolbarCreateAccount))
    }

    private fun onSignUpClicked() {
        // validateForm shows its own error dialog, so a failed check just returns without starting
        // the request.
        if (!validateForm()) return
        hideKeyboard(binding.root)
        baseActivity!!.showProgressDialog(getString(R.string.requestRegister))
        // Leading and trailing characters up to and including space are trimmed from the email.
        // The password is sent unchanged.
        vm.registerUser(
            context!!,
            SignInSource.Email,
            binding.textInputEmail.text.toString().trim { it <= ' ' },
            binding.textInputPassword.text.toString()
        )
    }

    private fun goToSSO(ssoType: SSOType) {
        // Maps each SSO type to a navigation action carried in NavData to the SSO destination.
        val action = when (ssoType) {
            SSOType.Facebook -> NavData.Action.LoginFacebook
            SSOType.Google -> NavData.Action.LoginGoogle
        }
        findNavController().navigate(
            CreateAccountFragmentDirections.actionCreateAccountFragmentToDefaultSSOFragment(
                NavData(action)
            )
        )
    }

    private fun validateForm(): Boolean {
        // All validations run so the error dialog lists every invalid field at once.
        var error = ""
        // Both validator results are appended to one string. An empty result means that field
        // passed.
        error += vm.validateEmail(
            activity!!, binding.textInputEmail.editText!!.text.toString()
        )
        error += vm.validatePassword(
            activity!!, binding.textInputPassword.editText!!.text.toString()
        )
        // An empty combined string means both fields passed.
        if (error.isEmpty()) return true
        // The final character of the combined text is dropped before display. For example, "X;" +
        // "Y;" would show as "X;Y".
        baseActivity!!.showButtonDialog(
            DialogConfig.DIALOG_ERROR,
            getString(R.string.dialogInvalidEntryTitle),
            error.substring(0, error.length - 1)
        )
        return false
    }

    private fun tryShowSuccessDialog() {
        baseActivity?.hideProgressDialog()
        // If any child fragment is already showing an alert, the success dialog waits instead of
        // stacking on top of it.
        if (!isShowingAlert(childFragmentManager.fragments)) {
            showSuccessAlert()
        } else {
            needsToShowSuccessDialog = true
        }
    }

    private fun showSuccessAlert() {
        // Cleared first so the listener callbacks do not show the dialog a second time.
        needsToShowSuccessDialog = false
        baseActivity?.showButtonDialog(
            DialogConfig.DIALOG_LOGIN_SUCCESSFUL,
            "",
            getString(R.string.createAccountSuccessMsg, binding.textInputEmail.text.toString())
        )
    }

    private fun showReferralCodeErrorDialog(resultCode: String?) {
        showMyDialog(Util.getReferralCodeErrorDialog(activity!!, resultCode))
    }

    private fun showReferralCodeDuplicateErrorDialog(resultCode: String?) {
        showMyDialog(Util.getReferralCodeDuplicateErrorDialog(activity!!, resultCode))
    }

    private fun showMyDialog(builder: AlertDialogBuilder) {
        // Passing this fragment as target and cancel listener routes the dialog's positive click
        // and cancel to the overrides below, which release a deferred success dialog.
        builder.create(this)
            .setCancelListener(this)
            .show(childFragmentManager)
    }


    /**
     * requestCode is ignored, so a positive click on any of these dialogs retries the deferred
     * success dialog.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        if (needsToShowSuccessDialog) tryShowSuccessDialog()
    }

    override fun onNegativeButtonClicked(requestCode: Int) {}

    override fun onNeutralButtonClicked(requestCode: Int) {}

    /**
     * A cancelled alert releases a pending success dialog the same way a positive click does.
     */
    override fun onCancel(requestCode: Int) {
        if (needsToShowSuccessDialog) tryShowSuccessDialog()
    }
}
