/*
 * Runs a password-change screen with current and new password fields, a show-password switch, a
 * forgotten-password link and a toolbar with Save and Cancel. Typing in either field enables Save
 * only when both are filled. Save asks for confirmation, and the positive answer shows progress
 * and passes both texts to the shared account view model. The fragment collects that view model's
 * completion flow, which closes the screen through the hosting DismissibleFragmentListener, and
 * alert flows from both view models, which hide progress and show a dialog.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.databinding.FragmentAccountPasswordBinding
import garrorix.features.account.viewmodels.AccountViewModel
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_CONFIRM_CANCEL
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_SEND_NO
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.databinding.ToolbarSaveCancelBinding
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment.ISimpleDialogListener
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.showKeyboard
import garrorix.libraries.ui_components.viewmodels.ForgotPasswordViewModel
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountPasswordFragment: Hilt_AccountPasswordFragment(), ISimpleDialogListener {

    private lateinit var binding: FragmentAccountPasswordBinding
    
    /**
     * Built once on first use, by refreshView or checkSaveEnabled; Save starts disabled, so it
     * stays off until checkSaveEnabled sees both fields filled.
     */
    private val saveCancelBinding by lazyUnsafe {
        ToolbarSaveCancelBinding.inflate(layoutInflater).apply {
            // The cast holds only because onAttach already checked the host type.
            buttonCancel.setOnClickListener {
                (activity as DismissibleFragmentListener).dismiss(this@AccountPasswordFragment)
            }
            
            buttonSave.apply {
                isEnabled = false
                
                setOnClickListener { saveForm() }
            }
        }
    }
    
    /////    ViewModels
    internal val accountVM: AccountViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike accountVM, which is shared with the hosting activity through
     * activityViewModels.
     */
    internal val forgotPasswordVM: ForgotPasswordViewModel by viewModels()
    
    ///////////////////////////////////////////////////////////////////////////
    ////      Fragment LifeCycle
    ///////////////////////////////////////////////////////////////////////////
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws IllegalStateException for any other host, so the unchecked casts in Cancel and
        // the completion collector cannot fail later.
        check (activity is DismissibleFragmentListener) {
            "this fragment can only be hosted by DismissibleFragmentListener, activity: $activity" }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountPasswordBinding.inflate(inflater)
        mRootView = binding.root
        
        // Configure binding properties
        binding.apply {
            tfPasswordCurrentPw.apply {
                // Every edit in either field re-evaluates whether Save may be pressed.
                addTextChangedListener { s, start ->
                    checkSaveEnabled()
                }
                
                fieldName = getString(R.string.labelCurrentPassword)
            }
            
            tfPasswordNewPw.apply {
                addTextChangedListener { s, start ->
                    checkSaveEnabled()
                }
                
                fieldName = getString(R.string.labelNewPassword)
            }
            
            tvForgotPasswordLink.setOnClickListener {
                // Passes false here; an alert from this call reaches the forgotPasswordVM
                // collector below, which can repeat the request with true.
                forgotPasswordVM.resetPassword(requireContext(), accountVM.user.value.email, false)
            }
            
            // A variation flag alone is not a full input type, so it is OR-ed with
            // TYPE_CLASS_TEXT; checked gives TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, unchecked gives TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD.
            switchShowPassword.setOnCheckedChangeListener { buttonView, isChecked ->
                val inputType = (
                    if (isChecked) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
                ) or InputType.TYPE_CLASS_TEXT
    
                binding.tfPasswordCurrentPw.editText.inputType = inputType
                binding.tfPasswordNewPw.editText.inputType = inputType
                // After the type change, the cursor in each field is placed after its last
                // character.
                binding.tfPasswordCurrentPw.setSelection(tfPasswordCurrentPw.text.length)
                binding.tfPasswordNewPw.setSelection(tfPasswordNewPw.text.length)
            }
        }
        
        observeMany(
            {
                // Each emission applies the password maxLength from the rules to both fields, so
                // typed input is cut off at that length.
                accountVM.validationRules.collect { validationRules ->
                    binding.apply {
    
                        tfPasswordCurrentPw.setFilters(arrayOf(
                            InputFilter.LengthFilter(validationRules.password.maxLength)
                        ))
                        tfPasswordNewPw.setFilters(arrayOf(
                            InputFilter.LengthFilter(validationRules.password.maxLength)
                        ))
                    }
                }
            },
            { accountVM.completed.collect {
                // Closes the progress dialog opened in onPositiveButtonClicked before the screen
                // is dismissed.
                baseActivity?.hideProgressDialog()
    
                (activity as DismissibleFragmentListener).dismiss(this@AccountPasswordFragment)
            } },
            { accountVM.alert.collect { data ->
                    baseActivity?.hideProgressDialog()
                    baseActivity?.showButtonDialog(data)
                }
            },
            { forgotPasswordVM.alert.collect { data ->
                    baseActivity?.hideProgressDialog()
                    baseActivity?.showButtonDialog(data, object : ISimpleDialogListener {
                        override fun onPositiveButtonClicked(requestCode: Int) {
                            // Only a positive click on the dialog whose request code is
                            // DIALOG_SEND_NO's ordinal resends; any other positive click does
                            // nothing.
                            if (requestCode == DIALOG_SEND_NO.ordinal) {
                                forgotPasswordVM.resetPassword(requireContext(), accountVM.user.value.email, true)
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
    
    private fun checkSaveEnabled() {
        // Both fields must be non-empty; for example, current "abc" with an empty new field leaves
        // Save disabled.
        saveCancelBinding.buttonSave.isEnabled = (
                binding.tfPasswordCurrentPw.text.isNotEmpty() && binding.tfPasswordNewPw.text.isNotEmpty()
        )
    }
    
    override fun onResume() {
        super.onResume()
        // Save state is recomputed on each resume before focus moves to the current-password
        // field.
        checkSaveEnabled()
        showKeyboard(binding.tfPasswordCurrentPw.editText)
    }
    
    override fun onPause() {
        super.onPause()
        // Hides the keyboard that onResume showed for the same field.
        hideKeyboard(binding.tfPasswordCurrentPw.editText)
    }
    
    private fun saveForm() {
        
        baseActivity?.apply {
            // Saving happens only after confirmation; this fragment is the listener, so
            // onPositiveButtonClicked performs the update.
            showButtonDialog(
                DIALOG_CONFIRM_CANCEL,
                getString(R.string.dialogTitleConfirmChanges),
                getString(
                    R.string.dialogAccountConfirmMessage,
                    getString(R.string.accountPassword).lowercase()
                ),
                "", "", this@AccountPasswordFragment
            )
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    ///     ISimpleDialogListener
    ///////////////////////////////////////////////////////////////////////////
    
    override fun onPositiveButtonClicked(requestCode: Int) {
        // The request code is not checked, so any positive click routed here starts the update;
        // the field texts are read at click time.
        baseActivity!!.showProgressDialog(
            getString(R.string.progressUpdatingPassword)
        )
        accountVM.updateUserPassword(
            requireContext(),
            binding.tfPasswordCurrentPw.text.toString(),
            binding.tfPasswordNewPw.text.toString()
        )
    }
    
    override fun onNegativeButtonClicked(requestCode: Int) {}
    override fun onNeutralButtonClicked(requestCode: Int) {}
    
    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        
        // Installs the Save/Cancel toolbar as the action bar's custom view on every refresh.
        displayActionBarCustomView(saveCancelBinding.root)
    }
}
