/*
 * Runs the password step of sign-in for the id passed in the navigation arguments, using the
 * password form provided by the superclass. If those arguments already carry a password, login
 * starts as soon as the view is created, without waiting for input. Three flows are collected:
 * sign-in alerts, the sign-in result and forgot-password alerts. When sign-in succeeds with a
 * typed password, saving it is offered, and either save outcome finishes the host activity.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.viewmodels.SignInViewModel
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginPasswordFragment : Hilt_LoginPasswordFragment() {

    override val vm: SignInViewModel by viewModels()
    private val forgotPasswordVM: ForgotPasswordViewModel by viewModels()
    private val navArgs: LoginPasswordFragmentArgs by navArgs()

    /**
     * The login id comes from the navigation arguments, not from the form.
     */
    override fun getEmail() = navArgs.loginCred.id
    override fun getTitle() = getString(R.string.loginPasswordTitle)
    override fun getMessage() = getString(R.string.loginPasswordMessage)
    override fun getSubmitButtonText() = getString(R.string.logIn)

    /**
     * Success and failure of saving end the same way, so a failed save still leaves the screen.
     */
    override fun onSavePasswordSuccess() = onDone()
    override fun onSavePasswordFailure() = onDone()
    override fun onSubmit(password: String) = logIn(password)

    private fun onDone() {
        // With no attached activity, nothing is finished.
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass sets up binding, which is read next; its root is returned below instead
        // of this call's result.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = this.binding
        /** When we are passing password to this screen - we'll try to LogIn directly */
        if (navArgs.loginCred.password.isNotEmpty()) {
            logIn(navArgs.loginCred.password)
        }

        binding.tvForgotPasswordLink.isVisible = true
        binding.tvForgotPasswordLink.setOnClickListener {
            // The flag starts as false; the alert collector below repeats the request with true.
            forgotPasswordVM.resetPassword(requireContext(), navArgs.loginCred.id, false)
        }


        observeMany(
            {
                vm.alert.collect {
                    // Hides the progress dialog opened in logIn before the alert appears.
                    baseActivity!!.hideProgressDialog()
                    baseActivity!!.showButtonDialog(it)
                }
            },
            {
                /* Offer to save the typed password only when it was not passed in */
                vm.signedIn.collect { signedIn ->
                    baseActivity!!.hideProgressDialog()
                    // A passed password (non-empty) goes straight to onDone even on success, and
                    // so does a failed sign-in. Only a successful sign-in with a typed password
                    // prompts to save it.
                    if (signedIn && navArgs.loginCred.password.isEmpty()) {
                        promptSavePassword(binding.etPassword.text.toString())
                    } else {
                        onDone()
                    }
                }
            },
            {
                /*
                        Following observer will be shown when
                        'forgotPW?' is pressed
                         */
                forgotPasswordVM.alert.collect {
                    baseActivity!!.hideProgressDialog()
                    baseActivity!!.showButtonDialog(it, object : AlertDialogFragment.ISimpleDialogListener {
                        override fun onPositiveButtonClicked(requestCode: Int) {
                            when (requestCode) {
                                DialogConfig.DIALOG_SEND_NO.ordinal -> {
                                    // Only a positive click on a dialog whose request code is
                                    // DIALOG_SEND_NO sends the reset again, now with true; other
                                    // codes do nothing.
                                    forgotPasswordVM.resetPassword(requireContext(), navArgs.loginCred.id, true)
                                }
                            }
                        }

                        override fun onNegativeButtonClicked(requestCode: Int) {}
                        override fun onNeutralButtonClicked(requestCode: Int) {}
                    })
                }
            }
        )
        return binding.root
    }

    private fun logIn(password: String) {
        // Each flow collector above hides this dialog when its result arrives.
        baseActivity!!.showProgressDialog(getString(R.string.requestLogIn))
        vm.login(baseActivity!!, navArgs.loginCred.id, password, navArgs.tabType)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        // Sets the log-in toolbar title on every refresh, after the superclass refresh.
        displayActionBar(getString(R.string.toolBarLogIn))
    }
}
