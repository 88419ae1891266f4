/*
 * Runs a confirmation screen for creating an account through single sign-on, prefilled with the
 * sign-on email when the view model has one. Submitting shows a progress dialog and asks the view
 * model to register the user with the source and the typed email. Two flows report back:
 * accountCreated sets readyToFinish, and alert hides the progress dialog and shows a button dialog
 * that calls back into this fragment. Confirming or cancelling that dialog finishes the activity
 * once readyToFinish is true, except the duplicate-email dialog, which opens password login with
 * the typed email.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.features.guest_account.databinding.FragmentSsoConfirmationBinding
import garrorix.features.guest_account.viewmodels.CreateAccountViewModel
import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.TabType
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SSOConfirmationFragment : Hilt_SSOConfirmationFragment(), AlertDialogFragment.ISimpleDialogListener, AlertDialogFragment.ISimpleDialogCancelListener {
    private lateinit var binding: FragmentSsoConfirmationBinding

    private var needsEmailValidation = false
    private val createAccountVM: CreateAccountViewModel by viewModels()
    /**
     * Gates onDone, so dismissing a dialog before the account exists leaves the screen open.
     */
    var readyToFinish = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSsoConfirmationBinding.inflate(inflater)
        mRootView = binding.root

        binding.buttonSubmit.setOnClickListener { onClickCreateAccount() }

        // A null or empty email selects the no-email header and leaves the field blank for the
        // user to fill in.
        if (createAccountVM.ssoEmail.isNullOrEmpty()) {
            needsEmailValidation = true
            binding.tvHeader.text = getString(R.string.ssoCreateAccountNoEmailMsg, AppConfig.appCompanyShort, createAccountVM.source.name)
        } else {
            binding.tvHeader.text = getString(R.string.ssoCreateAccountMsg, AppConfig.appCompanyShort, createAccountVM.source.name)
            binding.textInputEmail.editText.setText(createAccountVM.ssoEmail)
        }

        observeMany(
            { createAccountVM.accountCreated.collect { readyToFinish = it } },
            { createAccountVM.alert.collect { baseActivity?.hideProgressDialog(); baseActivity?.showButtonDialog(it, this) } },
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume so the title is reapplied whenever the fragment returns to the
        // foreground.
        displayActionBar(getString(R.string.toolbarSSOSignUp, createAccountVM.source.name))
    }

    private fun onClickCreateAccount() {
        baseActivity!!.showProgressDialog(getString(R.string.requestGeneric))
        // The progress dialog shown above is hidden only by the alert collector.
        createAccountVM.registerSSOUser(requireContext(), createAccountVM.source, binding.textInputEmail.text.toString())
    }
    private fun onDone() {
        if (readyToFinish)
            requireActivity().finish()
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        // Any request code other than duplicate-email falls through to onDone.
        when (DialogConfig.getFromId(requestCode)) {
            DialogConfig.DIALOG_SSO_DUPLICATE_EMAIL ->
                findNavController().navigate(SSOConfirmationFragmentDirections.actionSsoConfirmationFragmentToLoginPasswordFragment(TabType.ACCOUNT_TAB, AMI(binding.textInputEmail.text.toString())))

            else -> onDone()
        }
    }
    override fun onNegativeButtonClicked(requestCode: Int) {
    }
    override fun onNeutralButtonClicked(requestCode: Int) {
    }
    /**
     * Cancelling counts the same as a positive click for finishing.
     */
    override fun onCancel(requestCode: Int) {
        onDone()
    }
}
