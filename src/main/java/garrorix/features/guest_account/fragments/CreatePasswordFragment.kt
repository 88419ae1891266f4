package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.libraries.ui_components.activities.observe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

/**
 * Last step of creating an account with an email: the user picks a password, the account is
 * registered, and the password is offered to Google for saving. The email comes from the
 * "email" argument that LoginMainFragmentDirections puts in.
 */
@AndroidEntryPoint
class CreatePasswordFragment : Hilt_CreatePasswordFragment() {

    override val vm: CreateAccountViewModel by viewModels()

    override fun getEmail() = requireArguments().getString("email") ?: ""
    override fun getTitle() = getString(R.string.createAccountPasswordTitle)
    override fun getMessage() = getString(R.string.createAccountPasswordMessage)
    override fun getSubmitButtonText() = getString(R.string.createAccountSignUp)

    /**
     * Saving success and failure both close the activity, as on the login password screen.
     */
    override fun onSavePasswordSuccess() = onDone()
    override fun onSavePasswordFailure() = onDone()

    override fun onSubmit(password: String) {
        // The alert collector of PasswordFragment and the one below hide this dialog.
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
        vm.registerUser(requireContext(), getEmail(), password)
    }

    private fun onDone() {
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        observe {
            vm.accountCreated.collect { created ->
                baseActivity!!.hideProgressDialog()
                if (created) promptSavePassword(binding.etPassword.text.toString()) else onDone()
            }
        }
        return binding.root
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        displayActionBar(getString(R.string.toolbarCreateAccount))
    }
}
