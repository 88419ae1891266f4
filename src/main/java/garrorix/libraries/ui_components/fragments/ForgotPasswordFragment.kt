/*
 * Collects an email address, validates it and sends a password reset request, then shows a result
 * dialog and leaves the screen. onSubmitClicked shows progress and dispatches the request. The
 * response arrives later as a bundle in onReceivedBundle, which routes RESET_PASSWORD to
 * onPasswordResetComplete. That method hides progress and, on SUCCESS, shows a dialog whose
 * positive button or cancel calls onDone to go back. binding is set in onCreateView, and onResume
 * and onPause rely on it.
 */
package garrorix.libraries.ui_components.fragments

import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.service.VolleyIntentService
import garrorix.libraries.ui_components.R
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import garrorix.libraries.ui_components.databinding.FragmentForgotPasswordBinding
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.isValidEmail
import garrorix.libraries.ui_components.util.showKeyboard
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ForgotPasswordFragment : AblFragment(), AlertDialogFragment.ISimpleDialogListener,
    AlertDialogFragment.ISimpleDialogCancelListener {

    /**
     * Accessing this before onCreateView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentForgotPasswordBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentForgotPasswordBinding.inflate(inflater)
        this.binding = binding
        mRootView = binding.root

        // Starts disabled because the field starts empty; the text listener below enables it.
        binding.buttonSubmit.isEnabled = false
        binding.buttonSubmit.setOnClickListener { onSubmitClicked() }

        binding.textInputEmail.addTextChangedListener(object :
            AMITextFieldLayout.AMITextFieldTextChangeListener {
            override fun afterTextChanged(textField: AMITextFieldLayout, editable: Editable?) {
                // Only emptiness is checked here, so whitespace alone enables the button; the
                // email format is checked on submit.
                binding.buttonSubmit.isEnabled = !editable.isNullOrEmpty()
            }

            override fun beforeTextChanged(
                textField: AMITextFieldLayout,
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Nothing
            }

            override fun onTextChanged(
                textField: AMITextFieldLayout,
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Nothing
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        displayActionBar(getString(R.string.toolbarForgotPassword))
        // The keyboard is shown on every resume and hidden on every pause, pairing it with the
        // screen being in front.
        showKeyboard(binding.textInputEmail.editText)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(binding.textInputEmail.editText)
    }

    /*
     * Message Bus
     */
    override fun onReceivedBundle(bundle: Bundle) {
        // Bundles carrying any other request code are passed to the superclass.
        val requestCode = bundle.getSerializable("requestCode")
        when (requestCode) {
            RequestCode.RESET_PASSWORD -> onPasswordResetComplete(bundle)
            else -> super.onReceivedBundle(bundle)
        }
    }

    /*
     * Helper Functions
     */
    private fun onSubmitClicked() {
        // Verify UI
        val emailAddress = binding.textInputEmail.text.toString()

        // If any field is missing, don't continue
        if (emailAddress.isEmpty()) {
            // Returns silently with no dialog; this normally can't happen because the button is
            // disabled while the field is empty.
            return
        }

        // Verify valid account
        if (!isValidEmail(emailAddress)) {
            // An invalid format stops the request. The !! throws if the fragment has no base
            // activity.
            baseActivity!!.showButtonDialog(DialogConfig.DIALOG_INVALID_EMAIL)
            return
        }

        // Start Request
        baseActivity!!.showProgressDialog(getString(R.string.requestResetPasswordEmail))
        // The outcome is not returned here; it comes back through onReceivedBundle.
        RequestDispatcher.resetPassword(activity, emailAddress)
    }

    private fun onPasswordResetComplete(bundle: Bundle) {
        // Returns early when the fragment has no base activity or the call gives no result.
        // Failures show the error dialog; only SUCCESS shows the result dialog below.
        val result: VolleyIntentService.ResultCode = baseActivity?.onCallComplete(
            bundle,
            displayProgress = false,
            displayErrorDialog = true
        )
            ?: return

        // Stop progress dialog
        baseActivity!!.hideProgressDialog()

        // Any other result leaves the user on this screen, free to edit the address and submit
        // again.
        if (result == VolleyIntentService.ResultCode.SUCCESS) {

            // Passing this routes the dialog's buttons to the overrides below: positive and cancel
            // go back, while negative and neutral do nothing.
            baseActivity!!.showButtonDialog(
                DialogConfig.DIALOG_RESULT,
                getString(R.string.passwordReset3SuccessTitle),
                getString(R.string.passwordReset3SuccessMessage),
                listener = this
            )
        }
    }

    private fun onDone() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        onDone()
    }

    override fun onNegativeButtonClicked(requestCode: Int) {
        // Nothing
    }

    override fun onNeutralButtonClicked(requestCode: Int) {
        // Nothing
    }

    override fun onCancel(requestCode: Int) {
        onDone()
    }
}
