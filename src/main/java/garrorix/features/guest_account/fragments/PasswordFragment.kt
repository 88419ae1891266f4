/*
 * Provides a base password-entry screen: subclasses supply the texts, the submit handler and the
 * credential-save callbacks, and this class inflates the layout and wires its controls. A submit
 * tap hides the keyboard and passes the field text to onSubmit, while alerts from vm are shown as
 * button dialogs after any progress dialog is hidden. promptSavePassword asks the Google Identity
 * credential-saving client to store the email and password; on success it launches the returned
 * intent under REQ_SAVE_PASSWORD, and onActivityResult maps the outcome to onSavePasswordSuccess.
 * Every failure path goes through savePasswordAborted to onSavePasswordFailure. binding is set in
 * onCreateView and must exist before onResume or onPause run.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.databinding.FragmentLoginPasswordBinding
import garrorix.libraries.ui_components.activities.observe
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.getDrawable
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.showKeyboard
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bradanix.core_ui.util.LogConfig
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInPassword

/**
 * Reusable component for entering a password
 */
abstract class PasswordFragment : AblFragment() {

    /**
     * ViewModel whose alert flow is shown as dialogs
     */
    protected abstract val vm: LegacyViewModel

    /**
     * User provided a password
     */
    protected abstract fun onSubmit(password: String)

    /**
     * Title for page. e.g, `Enter your password`
     */
    protected abstract fun getTitle(): String

    /**
     * Instruction for page. e.g, `You'll need to enter your password for the following 'account@example.com` email. e.g., `user@example.com`
     */
    protected abstract fun getMessage(): String

    /**
     * Button text. e,g., `Login`, `Verify`
     */
    protected abstract fun getSubmitButtonText(): String

    /**
     * SavePassword was successful from GooglePlay
     */
    protected abstract fun onSavePasswordSuccess()

    /**
     * SavePassword was unsuccessful from GooglePlay
     */
    protected abstract fun onSavePasswordFailure()

    /**
     * Email of the account to save password with
     */
    protected abstract fun getEmail(): String


    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * which includes subclass access before the view exists.
     */
    protected lateinit var binding: FragmentLoginPasswordBinding

    /**
     * Flipped on every tap of the eye icon and drives both the field's input type and the icon
     * drawable, so the two stay in step.
     */
    private var showPassword = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginPasswordBinding.inflate(inflater)
        mRootView = binding.root

        // Titles and button text come from the subclass hooks each time the view is created.
        binding.tvTitle.setText(getTitle())
        binding.tvMessage.setText(getMessage())
        binding.btnLogin.setText(getSubmitButtonText())

        binding.btnLogin.setOnClickListener {
            hideKeyboard(binding.root)
            // The text is passed as typed, with no trimming, so an empty field calls onSubmit with
            // an empty string.
            this.onSubmit(binding.etPassword.text.toString())
        }

        // forgot-password link is hidden
        binding.tvForgotPasswordLink.visibility = View.GONE

        binding.iconShowPassword.setOnClickListener {
            showPassword = !showPassword;
            with(binding.etPassword)
            {
                // The variation flag is combined with TYPE_CLASS_TEXT because a variation on its
                // own selects no input class.
                this.inputType =
                    InputType.TYPE_CLASS_TEXT or if (showPassword) {
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    } else {
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                this.setSelection(this.text.length)
            }
            binding.iconShowPassword.setImageDrawable(
                getDrawable(
                    requireContext(),
                    if (showPassword) R.drawable.ic_visible else R.drawable.ic_hidden
                )
            )
        }

        observe {
            // Each alert first hides the progress dialog and then shows a button dialog;
            // baseActivity is forced non-null, so an alert arriving with no base activity throws.
            vm.alert.collect { data ->
                baseActivity!!.hideProgressDialog();
                baseActivity!!.showButtonDialog(data)
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Showing the keyboard on every resume and hiding it on pause keeps it from staying open
        // after the screen leaves the foreground.
        showKeyboard(binding.etPassword)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(binding.etPassword)
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the result of the save-password
         * dialog.
         */
        const val REQ_SAVE_PASSWORD = 10
    }

    /**
     * Prompts Google play to save password
     */
    protected fun promptSavePassword(password: String) {
        // The try only catches exceptions thrown while getting the client or building and sending
        // the request; results that arrive later are handled by the listeners.
        try {
            Identity.getCredentialSavingClient(requireActivity()).savePassword(
                SavePasswordRequest.builder()
                    .setSignInPassword(
                        SignInPassword(
                            getEmail(),
                            password
                        )
                    ).build()
            ).addOnSuccessListener { result ->
                runCatching {
                    // Launching the returned intent can throw, so runCatching sends such a failure
                    // to savePasswordAborted instead of letting it escape the listener.
                    startIntentSenderForResult(result.pendingIntent.intentSender, REQ_SAVE_PASSWORD,
                            /* fillInIntent= */ null, /* flagsMask= */ 0, /* flagsValue= */ 0, /* extraFlags= */
                            0, /* options= */ null)
                }.onFailure {
                    savePasswordAborted("exception from Google")
                }
            }.addOnCanceledListener {
                savePasswordAborted("cancelled by user")
            }.addOnFailureListener { e ->
                savePasswordAborted(e.message ?: "failed to get intent")
            }
        } catch (e: Exception) {
            savePasswordAborted(e.message ?: "exception from Google")
        }
    }

    /**
     * Shared by every failure path, so each one logs its reason at info level before
     * onSavePasswordFailure runs.
     */
    private fun savePasswordAborted(reason: String) {
        LogConfig.i(LOG_TAG, "failed to savePassword with OneTap. reason: $reason")
        onSavePasswordFailure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are left to the super call alone.
        if (requestCode == REQ_SAVE_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                LogConfig.i(LOG_TAG, "saved Password!")
                onSavePasswordSuccess()
            } else {
                // Any result code other than RESULT_OK, including a cancelled dialog, counts as a
                // failed save.
                savePasswordAborted("user cancelled the dialog ")
            }
        }
    }
}
