package garrorix.features.payment_provider.fragments

import garrorix.features.payment_provider.R
import garrorix.features.payment_provider.databinding.FragmentAddCardBinding
import garrorix.features.payment_provider.viewmodels.AddCardViewModel
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.AMITextFieldLayout
import garrorix.libraries.ui_components.databinding.ToolbarSaveCancelBinding
import garrorix.libraries.ui_components.fragments.AblFragment
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.hideKeyboard
import garrorix.libraries.ui_components.util.twoDigitYearToFourDigitYear
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bradanix.core_ui.util.lazyUnsafe
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment for enabling a user to add a credit card
 */
@AndroidEntryPoint
class AddCardFragment : Hilt_AddCardFragment() {

    companion object {
        /**
         * autoReloadEnabled is set on the instance, not in the arguments, so it is saved in
         * onSaveInstanceState and read back in onCreate.
         */
        fun newInstance(isAutoReload: Boolean) = AddCardFragment().apply {
            autoReloadEnabled = isAutoReload
        }
    }

    /**
     * View Binding class
     */
    private lateinit var binding: FragmentAddCardBinding

    /**
     * View Model
     */
    private val vm: AddCardViewModel by viewModels()

    /**
     * Flag used to show/hide components depending on whether or not the auto-reload feature is enabled
     */
    private var autoReloadEnabled = false

    /**
     * List of text field layouts for checking for empty fields before enabling the SAVE button
     */
    private lateinit var providerFormFields: List<AMITextFieldLayout>

    /**
     * Listener invoked when users type text inside of a text field
     */
    private val textChangedListener = AMITextFieldLayout.AMITextFieldTextChangeListener { _, _ ->
        handleSaveButtonEnabled()
    }

    /**
     * Cancel and Save buttons binding
     */
    private val saveCancelBinding: ToolbarSaveCancelBinding by lazyUnsafe {
        // Inflated once, lazily, so refreshView reuses the same buttons and their enabled state on
        // every call.
        ToolbarSaveCancelBinding.inflate(layoutInflater).apply {
            buttonCancel.setOnClickListener {
                onClose(true)
            }
            // Starts disabled. handleSaveButtonEnabled turns it on only when all five fields are
            // non-empty.
            buttonSave.isEnabled = false
            buttonSave.setOnClickListener {
                // disable button when save is pressed
                buttonSave.isEnabled = false

                // hide the keyboard
                hideKeyboard(it)

                // save the card
                saveCard()
            }
        }
    }

    /**
     * Listener invoked when users press soft-keyboard actions
     */
    private val textReturnedListener = AMITextFieldLayout.AMITextFieldLayoutListener { textField, returnKeyPressed ->
        handleTextFieldEditorActionListener(textField, returnKeyPressed)
    }

    /**
     * On Create
     * @param savedInstanceState Instance bundle used to restore state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Restored before onCreateView reads it to hide the save toggle. The key must match
            // the one in onSaveInstanceState.
            autoReloadEnabled = it.getBoolean("autoReloadEnabled", false)
        }
    }

    /**
     * On Create View
     * @param inflater LayoutInflater This will be used to inflate the layout
     * @param container Parent view that the fragment's layout should be attached to.
     * @param savedInstanceState Instance bundle used to restore state
     * @return Inflated root view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // start binding and set root view
        binding = FragmentAddCardBinding.inflate(inflater)
        mRootView = binding.root

        // hide the save-card toggle when auto-reload is enabled
        binding.llSaveCcToggle.visibility = if (autoReloadEnabled) View.GONE else View.VISIBLE
        binding.switchSaveCc.visibility = if (autoReloadEnabled) View.GONE else View.VISIBLE

        binding.switchSaveCc.setOnCheckedChangeListener { _, isChecked ->
            // set the text color of the switch
            binding.tvSaveCcToggleLabel.setTextColor(
                fetchColorFromAttribute(
                    requireActivity(),
                    if (isChecked) R.attr.themeColorPrimaryText else R.attr.themeColorToolbarBackground
                )
            )
        }
        // Checked is set after the listener is attached, so a change to checked also recolours the
        // label. When auto-reload hides the switch it stays checked, so isTempCard is false and
        // the card goes to the vault.
        binding.switchSaveCc.isChecked = true

        observeMany(
            {
                vm.completed.collect { success ->
                    baseActivity?.hideProgressDialog()
                    // Success closes with interruptedByUser false, which always finishes the
                    // activity instead of popping the back stack.
                    if (success) {
                        // close form in case of successful submission
                        onClose(false)
                    } else {
                        // allow to resubmit if previous failed
                        saveCancelBinding.buttonSave.isEnabled = true
                    }
                }
            },
            {
                vm.alert.collect {
                    // An alert hides the progress dialog but leaves the Save button as it is.
                    baseActivity!!.hideProgressDialog()
                    baseActivity!!.showButtonDialog(it)
                }
            }
        )

        // setup text field proxies
        providerFormFields = listOf(
            binding.textInputCardName,
            binding.textInputCardNumber,
            binding.textInputCardExp,
            binding.textInputCardCvc,
            binding.textInputCardZip
        )

        providerFormFields.forEach {
            it.addTextChangedListener(textChangedListener)
            it.setTextFieldLayoutListener(textReturnedListener)
            when (it.id) {
                binding.textInputCardNumber.id -> {
                    // These caps match the upper bounds in isFormValid: 16 digits, CVC 4, zip 8,
                    // and expiry 5 for "MM/YY".
                    it.setFilters(arrayOf(InputFilter.LengthFilter(Constant.CC_NUMBER_MAX_LENGTH)))
                }
                binding.textInputCardCvc.id -> {
                    it.setFilters(arrayOf(InputFilter.LengthFilter(Constant.CC_CVC_MAX_LENGTH)))
                }
                binding.textInputCardZip.id -> {
                    it.setFilters(arrayOf(InputFilter.LengthFilter(Constant.CC_POSTAL_CODE_LENGTH)))
                }
                binding.textInputCardExp.id -> {
                    it.setFilters(arrayOf(InputFilter.LengthFilter(5)))
                    // Only length 3 can pass the "% 3 == 0" test, because the filter caps this
                    // field at 5. Typing "123" becomes "12/3", and the user then finishes as
                    // "12/34".
                    it.addTextChangedListener { textField, _ ->
                        handleSaveButtonEnabled()
                        if (textField.text.isNotEmpty() && textField.text.length % 3 == 0) {
                            var count = 0
                            for (char in textField.text) {
                                if (char == '/') {
                                    count++
                                }
                            }
                            if (count == 0) {
                                // insert the slash after the month
                                textField.apply {
                                    // Turn the watcher off around setText so rewriting the text
                                    // does not fire this listener again, and turn it back on
                                    // afterwards.
                                    toggleTextWatcher(false)
                                    editText.setText(
                                        "${text.substring(0,2)}/${text.substring(2)}")
                                    // Move the cursor to the end, after the inserted slash, so
                                    // typing carries on from there.
                                    setSelection(text.length)
                                    toggleTextWatcher(true)
                                }
                            }
                        }
                    }
                }
            }
        }

        return binding.root
    }

    /**
     * Refresh View
     * @param fromResume True indicates this method was called from a Fragment, otherwise it was called from the Activity
     */
    override fun refreshView(fromResume: Boolean)
    {
        super.refreshView(fromResume)

        // show the cancel + save buttons always
        showCancelSaveActionBar()
    }

    /**
     * On Save Instance State
     * @param outState Bundle used to store state in case of a Back-stack + view update
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key as the one read in onCreate.
        outState.putBoolean("autoReloadEnabled", autoReloadEnabled)
    }

    /**
     * Attempts to save a credit card
     */
    private fun saveCard() {
        if (isFormValid()) {
            binding.apply {
                // isFormValid has already checked for exactly two numeric parts, so toInt cannot
                // throw here. "12/34" gives month 12 and year 34.
                val expirationDate = textInputCardExp.text.toString().split("/")

                val addCardMessage = CardJson(
                    // Name - first
                    name = textInputCardName.text.toString(),

                    // Card #
                    last4 = textInputCardNumber.text.toString(),

                    // Exp #1 - MM
                    expMonth = expirationDate[0].toInt(),

                    // Exp #2 - YY
                    expYear = expirationDate[1].toInt(),

                    // Zip
                    zipcode = textInputCardZip.text.toString(),

                    // Cvc
                    cvc = textInputCardCvc.text.toString(),

                    // temporary card when the save toggle is off
                    isTempCard = !switchSaveCc.isChecked
                )

                // The message depends on the toggle: validating for a temporary card, adding to
                // the vault otherwise.
                baseActivity?.showProgressDialog(
                    getString(
                        if (addCardMessage.isTempCard)
                            R.string.progressValidating
                        else
                            R.string.requestAddCardToVault
                    )
                )

                vm.processCard(
                    requireActivity(),
                    addCardMessage
                )
            }
        }
    }

    /**
     * Shows a set of Cancel and Save buttons when no action bar otherwise exists
     */
    private fun showCancelSaveActionBar() {
        displayActionBarCustomView(saveCancelBinding.root)
    }

    /**
     * Closes the form
     * @param interruptedByUser True if the form was cancelled by the user, false otherwise
     */
    private fun onClose(interruptedByUser: Boolean) {
        hideKeyboard(binding.root)
        // The keyboard is hidden before this check, so it hides even when there is no activity to
        // close.
        baseActivity ?: return
        baseActivity!!.hideProgressDialog()

        // Only a user cancel with a back stack entry pops. Any other case finishes the whole
        // activity.
        if (
            interruptedByUser &&
            requireActivity().supportFragmentManager.backStackEntryCount > 0
        )
            requireActivity().supportFragmentManager.popBackStack()
        else
            requireActivity().finish()
    }

    /**
     * Handles enabling the Save Button when the form is filled out
     */
    private fun handleSaveButtonEnabled() {
        saveCancelBinding.buttonSave.isEnabled = providerFormFields.all { it.text.isNotEmpty() }
    }

    /**
     * Determines if the payment form is valid and shows an error if any field validation fails
     * @return True if valid, false otherwise
     */
    private fun isFormValid() : Boolean {
        binding.apply {
            if (textInputCardName.text.isEmpty()) {
                baseActivity!!.showButtonDialog(
                    DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(
                        R.string.dialogEmptyFieldMessage,
                        getString(R.string.newCardFormFirst)
                    )
                )
                return false
            }
            // Checks run in form order, and only the first failure is shown. A 12-digit number is
            // rejected, and so is a 17-character one.
            if (textInputCardNumber.text.length !in Constant.CC_NUMBER_MIN_LENGTH..Constant.CC_NUMBER_MAX_LENGTH) {
                baseActivity!!.showButtonDialog(
                    DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(
                        R.string.newCardFormInvalidNumber,
                        Constant.CC_NUMBER_MIN_LENGTH,
                        Constant.CC_NUMBER_MAX_LENGTH
                    )
                )
                return false
            }
            // "1234" without a slash gives a single part, and "12/ab" has a non-numeric part. Both
            // are rejected before any toInt call.
            val date = textInputCardExp.text.split("/").toTypedArray()
            if (
                date.size != 2 ||
                date.any { it.toIntOrNull() == null }
            ) {
                baseActivity!!.showButtonDialog(
                    DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.newCardFormInvalidExpDate)
                )
                return false
            } else {
                // check if the expiration date is not past
                if (CardJson.isExpired(
                        date[0].toInt(),
                        twoDigitYearToFourDigitYear(date[1]).toInt()
                    )
                ) {
                    baseActivity!!.showButtonDialog(
                        DialogConfig.DIALOG_ERROR,
                        getString(R.string.dialogInvalidEntryTitle),
                        getString(R.string.newCardFormInvalidExpDate)
                    )
                    return false
                }
            }
            if (textInputCardCvc.text.length !in Constant.CC_CVC_MIN_LENGTH..Constant.CC_CVC_MAX_LENGTH) {
                baseActivity!!.showButtonDialog(
                    DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(
                        R.string.dialogValidateLengthMessage,
                        getString(R.string.newCardFormCvc),
                        Constant.CC_CVC_MIN_LENGTH,
                        Constant.CC_CVC_MAX_LENGTH
                    )
                )
                return false
            }
            // Zip must have 1 to 8 characters. The dialog shows 0 as the lower bound, but an empty
            // zip is still rejected.
            if (
                textInputCardZip.text.isEmpty() ||
                textInputCardZip.text.length > Constant.CC_POSTAL_CODE_LENGTH
            ) {
                baseActivity!!.showButtonDialog(
                    DialogConfig.DIALOG_ERROR,
                    getString(R.string.dialogInvalidEntryTitle),
                    getString(
                        R.string.dialogValidateLengthMessage,
                        getString(R.string.newCardFormZip),
                        0,
                        Constant.CC_POSTAL_CODE_LENGTH
                    )
                )
                return false
            }
            return true
        }
    }

    /**
     * Handles actions from 'return' key presses on the soft keyboard
     * @param textField AMITextFieldLayout Text field layout
     * @param returnKeyPressed Boolean indicating whether the return key was pressed or not
     */
    private fun handleTextFieldEditorActionListener(
        textField: AMITextFieldLayout,
        returnKeyPressed: Boolean
    ) {
        // move focus to the next field when return is pressed
        if (returnKeyPressed) {
            // indexOf gives -1 for an unknown field, so focus goes to the first field. Return on
            // the last field, zip, moves focus nowhere.
            val index = providerFormFields.indexOf(textField) + 1
            if (index < providerFormFields.size) {
                providerFormFields[index].requestFocusOnEditText()
            }
        }
    }

}
