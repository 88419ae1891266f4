/*
 * Lets the user edit the email and username of the current user held by the shared
 * AccountViewModel, then send the change after entering a password. The fields are filled from
 * accountVM.user when the view is created. Each text change compares them with the stored values
 * to turn Save on or off in a custom action bar view. Save opens a password dialog, and its
 * positive callback shows a progress dialog and calls updateUser. The completed and alert flows
 * then close the progress dialog and either dismiss the fragment through the host activity or show
 * the alert, so the host must implement DismissibleFragmentListener.
 */
package garrorix.features.account.fragments

import garrorix.features.account.R
import garrorix.features.account.databinding.FragmentAccountUserProfileBinding
import garrorix.features.account.viewmodels.AccountViewModel
import com.bradanix.core_kmm.barlink.util.AppConfig
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.databinding.ToolbarSaveCancelBinding
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogBuilder
import garrorix.libraries.ui_components.fragments.dialogs.EditTextDialogFragment
import garrorix.libraries.ui_components.interfaces.DismissibleFragmentListener
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.showKeyboard

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.bradanix.core_ui.util.lazyUnsafe

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountUserProfileFragment : Hilt_AccountUserProfileFragment(), EditTextDialogFragment.EditTextDialogListener {

    private lateinit var binding: FragmentAccountUserProfileBinding
    /**
     * Built on first use. Save starts disabled until checkForChangedValues finds a difference, and
     * Cancel closes the fragment through the host without saving.
     */
    private val saveCancelBinding by lazyUnsafe {
        ToolbarSaveCancelBinding.inflate(layoutInflater).apply {
            buttonCancel.setOnClickListener {
                (activity as DismissibleFragmentListener).dismiss(this@AccountUserProfileFragment)
            }
            buttonSave.apply {
                isEnabled = false
                setOnClickListener {
                    saveForm()
                }
            }
        }
    }
    /**
     * Scoped to the activity, so the user, validation rules and result flows are shared with
     * anything else in the same activity.
     */
    private val accountVM: AccountViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails at attach time so that the later casts to DismissibleFragmentListener in the
        // Cancel button and the completed collector cannot throw.
        check(activity is DismissibleFragmentListener) { "this fragment can only be hosted by DismissibleFragmentListener, activity: $activity" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAccountUserProfileBinding.inflate(inflater)
        mRootView = binding.root
        binding.apply {
            tfUserProfileEmail.apply {
                addTextChangedListener { _, _ ->
                    checkForChangedValues()
                }
                fieldName = getString(R.string.labelEmailAddress)
            }
            tfUserProfileUsername.apply {
                addTextChangedListener { _, _ ->
                    checkForChangedValues()
                }
                fieldName = getString(R.string.profileUsernameValidate)
            }
        }

        // Assumes the user has already been loaded, because a null value throws here.
        accountVM.user.value!!.apply {
            binding.apply {
                tfUserProfileEmail.editText.setText(email)
                tfUserProfileUsername.editText.setText(username)
            }
        }

        observeMany({
            // Limit field lengths to the server's validation rules
            accountVM.validationRules.collect { json ->
                binding.apply {
                    // Caps typing at the server's maxLength; for example, a maxLength of 50 stops
                    // input after 50 characters.
                    tfUserProfileEmail.setFilters(arrayOf(InputFilter.LengthFilter(json.email.maxLength)))
                    tfUserProfileUsername.setFilters(arrayOf(InputFilter.LengthFilter(json.username.maxLength)))
                }
            }
        }, {
            // Any emission hides the progress dialog shown in onPositiveButtonClicked and closes
            // the fragment.
            accountVM.completed.collect {
                baseActivity?.hideProgressDialog()
                (activity as DismissibleFragmentListener).dismiss(this@AccountUserProfileFragment)
            }
        }, {
            // On an alert the fragment stays open, so the user keeps their edits and can try
            // again.
            accountVM.alert.collect { data ->
                baseActivity?.apply {
                    hideProgressDialog()
                    showButtonDialog(data)
                }
            }
        })

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown on every resume and hidden on every pause, so it does not stay up
        // after the fragment leaves the screen.
        showKeyboard(binding.tfUserProfileUsername.editText)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(binding.tfUserProfileUsername.editText)
    }

    // Asks for the password before the changes are sent
    private fun saveForm() {
        // The dialog reports back to this fragment as its EditTextDialogListener. It hides the
        // typed text and will not accept an empty value, and onPositiveButtonClicked(requestCode,
        // text) receives the password.
        AlertDialogBuilder()
            .setLayoutResId(R.layout.dialog_text_input)
            .setTitle(getString(R.string.enterPassword))
            .setMessage(getString(R.string.userProfileSaveChangesMsg, AppConfig.appCompanyShort))
            .setPositiveButtonText(getString(android.R.string.ok))
            .setNegativeButtonText(getString(android.R.string.cancel))
            .setCancelable(true)
            .setAllowEmpty(false)
            .setHideInput(true)
            .editTextCreate(this).show(childFragmentManager)
    }

    private fun checkForChangedValues() {
        accountVM.user.value!!.apply {
            if (isNotEmpty()) {
                // The comparison ignores case, so changing "Bob" to "bob" leaves Save disabled.
                // When the user is empty, the button keeps its previous state.
                saveCancelBinding.buttonSave.isEnabled = !binding.tfUserProfileEmail.text.toString().equals(email, true) || !binding.tfUserProfileUsername.text.toString().equals(username, true)
            }
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int, text: String) {
        // Sends the current text of both fields, with the password from the dialog as the last
        // argument.
        baseActivity!!.showProgressDialog(getString(R.string.progressUpdatingProfile))
        accountVM.updateUser(requireContext(), binding.tfUserProfileEmail.text.toString(), binding.tfUserProfileUsername.text.toString(), text)
    }

    override fun refreshView(fromResume: Boolean) {
        super.refreshView(fromResume)
        if (!viewInitialized()) return
        // Skipped until the view exists; after that the save/cancel toolbar is shown as the action
        // bar's custom view.
        displayActionBarCustomView(saveCancelBinding.root)
    }

    /**
     * The callbacks without text need no action, so cancelling the password dialog leaves the form
     * unchanged.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {}

    override fun onNegativeButtonClicked(requestCode: Int) {}

    override fun onNeutralButtonClicked(requestCode: Int) {}
}
