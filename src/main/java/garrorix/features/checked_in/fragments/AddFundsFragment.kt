/*
 * Drives the add-funds screen, where the user picks a funding amount and a payment method, toggles
 * auto-reload, and starts a payment. The view is wired in onCreateView, which collects several
 * flows from the activity-scoped PaymentViewModel: funding levels, alerts, loading, completed
 * actions, player prefs, user, and alternate-payment refreshes. User actions and dialog button
 * callbacks call into the view model. The results come back through the completed flow, which
 * either opens the confirmation fragment or rolls the auto-reload switch back. The switch state
 * feeds autoReloadEnrollmentInProgress, which many branches check.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.activities.CheckedInActivity
import garrorix.features.checked_in.adapter.FundingLevelAdapter
import garrorix.features.checked_in.databinding.FragmentAddFundsBinding
import garrorix.features.checked_in.viewModels.PaymentViewModel
import garrorix.libraries.repositories.data.ActivityRequestCode
import garrorix.libraries.repositories.data.ButtonDialogData
import garrorix.libraries.repositories.data.DialogConfig
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_ADD_FUNDS_CONFIRMATION
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_AUTO_RELOAD_ADD_AND_ENROLL
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_AUTO_RELOAD_CC_ONLY
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_AUTO_RELOAD_CONFIRM_CHANGE
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_AUTO_RELOAD_ENROLL_ONLY
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_AUTO_RELOAD_SAVED_CARD
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_EMAIL_VALIDATION
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_ERROR
import garrorix.libraries.repositories.data.DialogConfig.DIALOG_WALLET_MAX
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.TabType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.util.FeatureHandler
import garrorix.libraries.ui_components.activities.observeMany
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.data.getIconId
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.paymentHandlers.PaymentAction
import garrorix.libraries.ui_components.util.fetchColorFromAttribute
import garrorix.libraries.ui_components.util.getAmountDisplay
import garrorix.libraries.ui_components.util.getBalanceText
import garrorix.libraries.ui_components.util.getColor
import garrorix.libraries.ui_components.util.getDimenInPix
import garrorix.libraries.ui_components.util.getDrawable
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.bradanix.core_ui.repository.Loading
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.falseOrNull
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

@AndroidEntryPoint
class AddFundsFragment : Hilt_AddFundsFragment(), AlertDialogFragment.ISimpleDialogListener, AlertDialogFragment.ISimpleDialogCancelListener {

	private lateinit var binding: FragmentAddFundsBinding
	/**
	 * Created in onCreate, so it outlives view recreation. Its click callback updates the
	 * selection as user-triggered, then lets the view model react to the new amount.
	 */
	lateinit var fundingLevelAdapter: FundingLevelAdapter
	/**
	 * Holds an alert that arrived while the fragment was not visible. A later alert overwrites an
	 * earlier one, and refreshView shows whatever is held.
	 */
	var savedAlert: ButtonDialogData? = null
	/**
	 * Scoped to the host activity, so its state is shared with that activity and survives
	 * recreation of this fragment.
	 */
	private val vm: PaymentViewModel by activityViewModels()

	private val autoReloadSwitchEnabled: Boolean get() = binding.switchAutoReload.isChecked
	/**
	 * True when the user has switched auto-reload on but the wallet is not yet enrolled and the
	 * account is validated. For example, checked=true, autoReloadEnabledForWallet=false,
	 * accountValidated=true gives true, while an already enrolled wallet gives false.
	 */
	private val autoReloadEnrollmentInProgress: Boolean get() {
		return autoReloadSwitchEnabled && !vm.autoReloadEnabledForWallet && vm.user.value.accountValidated
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fundingLevelAdapter = FundingLevelAdapter { fundingLevel ->
			updateAmountSelection(fundingLevel, true)
			vm.checkAutoReloadAmountChanged(requireContext(), fundingLevel)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentAddFundsBinding.inflate(inflater)
		mRootView = binding.root

		binding.clvAddFunds.setContentView(binding.llAddFundsContainer)
		binding.clvAddFunds.setRetryOnClickListener {
			vm.refreshFunding()
			refreshView()
		}

		// The isPressed check lets only user touches through. The code sets isChecked itself in
		// several places, and those changes would otherwise restart enrollment or disabling.
		binding.switchAutoReload.setOnCheckedChangeListener { buttonView, isChecked ->
			if (buttonView.isPressed) {
				if (isChecked) {
					onAutoReloadEnabled(false)
				} else {
					onAutoReloadDisabled()
				}
			}
		}

		binding.buttonAddFunds.setOnClickListener {
			onAddFundsClicked(false)
		}

		binding.llAddPaymentMethod.setOnClickListener {
			showSelectPaymentProvider()
		}

        // Restored once, after the first non-empty funding list, and then cleared so later
        // emissions keep the current selection.
        var savedFundingLevel = savedInstanceState?.getParcelable<FundingLevelJson>("fundingLevel")
		// Remembered so each emission can tell whether the currency changed since the previous
		// one.
		var currency = vm.currency.value

		observeMany(
			{ vm.fundingLevel.combine(vm.paymentOptions) { fl, po -> if (po.isEmpty() && !vm.cardsLoaded) Loading else fl }.collect { fundingLevels ->
				binding.clvAddFunds.updateState(fundingLevels)

				if (fundingLevels is Success) {
					// A successful but empty list is shown as the retry state rather than as
					// content.
					if (fundingLevels.data.isEmpty()) {
						binding.clvAddFunds.state = CustomLoadingView.LoadingViewState.RETRY
					} else {
						// autoReloadEnrollmentInProgress reads the switch before it is reassigned.
						// A pending enrollment keeps the switch on only if the currency is
						// unchanged. After a currency change, only an existing wallet enrollment
						// keeps it on.
						binding.switchAutoReload.isChecked = vm.autoReloadEnabledForWallet || (currency == vm.currency.value && autoReloadEnrollmentInProgress)
						currency = vm.currency.value

						updateUI()
						fundingLevelAdapter.setItems(fundingLevels.data)
						// Must follow setItems, because updateAmountSelection returns early while
						// the adapter has no items.
						updateAmountSelection(savedFundingLevel)
						savedFundingLevel = null

						if (isVisibleToUser()) {
							vm.checkShowGettingStarted(requireContext())
						}
					}
				}
			} },
			{ vm.alert.collect {
				// Hidden fragments store the alert instead, so that no dialog appears over another
				// screen.
				if (isVisibleToUser()) {
					updateToolBar()

					baseActivity!!.hideProgressDialog()
					baseActivity!!.showButtonDialog(it, this)
				} else {
					savedAlert = it
				}
			} },
			{ vm.loading.collect {
				if (it) {
					baseActivity!!.showProgressDialog(getString(R.string.requestAddFunds))
				} else {
					baseActivity!!.hideProgressDialog()
				} } },
			{ vm.completed.collect { (action, success) ->
				baseActivity?.hideProgressDialog()

				val selectedPayment = vm.selectedPayment
				when (action) {
					PaymentAction.VAULT -> {
						// A vault result matters only while enrollment is pending. Success resumes
						// enrollment unconfirmed, and failure turns the switch back off.
						if (autoReloadEnrollmentInProgress) {
							if (success) {
								onAutoReloadEnabled(false)
							} else {
								onAutoReloadDisabled()
							}
						}
					}
					PaymentAction.PAY -> {
						if (!success) {
							updateAddFundsButtonUI()
						} else {
							// With no selected payment, a credit-card option in the current
							// currency is passed instead.
							goToAddFundsConfirmation(fundingLevelAdapter.currentFundingLevel, selectedPayment ?: PaymentOption(PaymentType.CREDIT_CARD, vm.currency.value), false)
						}
					}
					PaymentAction.ENROLL_AUTO_RELOAD, PaymentAction.ENROLL_AND_PAY -> {
						if (success && selectedPayment != null) {
							goToAddFundsConfirmation(fundingLevelAdapter.currentFundingLevel, selectedPayment, true)
						} else {
							// Reached on failure or with no selected payment, and both reset the
							// switch and the view model's auto-reload state.
							onAutoReloadDisabled()
						}
					}
					else -> Unit
				} } },
			{ vm.playerPrefs.collect {
				updateUI()
				updateAmountSelection()
			} },
			{ vm.user.collect {
				updateUserUI()
			} },
			{ vm.refreshAltPayment.collectLatest {
				vm.loadAlternatePaymentOptions(requireActivity())
			} },
		)

		binding.widgetFunds.tvTitle.setText(R.string.addFundsHeader)
		binding.tvAutoReloadInfo.text = getString(R.string.autoReloadInfoText, getAmountDisplay(vm.currency.value, 500))

		binding.rvItems.adapter = fundingLevelAdapter
		updateUI()

		return binding.root
	}

	override fun refreshView(fromResume: Boolean) {
		super.refreshView(fromResume)
		// Everything below touches binding, which exists only once onCreateView has run.
		if (!viewInitialized()) {
			return
		}

		updateUI()
		updateUserUI()

		vm.refreshUser()
		// If the getting-started flow is shown instead, the saved alert is kept for a later
		// refresh.
		if (!vm.checkShowGettingStarted(requireContext())) {
			savedAlert?.let { baseActivity!!.showButtonDialog(it, this) }
			savedAlert = null
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Skipped while the list is empty, in which case no amount is restored on recreation.
		if (fundingLevelAdapter.items.isNotEmpty()) {
			outState.putParcelable("fundingLevel", fundingLevelAdapter.currentFundingLevel)
		}
	}

	///Button Callbacks///

	private fun onAddFundsClicked(confirmed: Boolean) {
		// The button stays disabled until a dialog callback or a failed PAY result runs
		// updateAddFundsButtonUI.
		binding.buttonAddFunds.isEnabled = false

		// The first call passes false. The positive button of DIALOG_ADD_FUNDS_CONFIRMATION calls
		// again with true.
		vm.addFunds(requireActivity(), fundingLevelAdapter.currentFundingLevel, confirmed)
	}

	///UI Updates///

	private fun updateToolBar() {
		if (isVisibleToUser()) {
			displayVenueCredits(false)
		}
	}

	private fun updateUserUI() {
        updateBalanceText()
		updateToolBar()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// This also runs after returning from the provider screen opened by the
		// DIALOG_AUTO_RELOAD_CC_ONLY path, so a pending enrollment resumes with the new choice.
		if (requestCode == ActivityRequestCode.GET_PAYMENT_PROVIDER.id) {
			if (autoReloadEnrollmentInProgress) {
				onAutoReloadEnabled(false)
			} else if (vm.autoReloadEnabledForWallet && vm.selectedPayment?.card?.isDefault.falseOrNull()) {
                // Selected card is not the default one
                onAutoReloadEnabled(true)
            }
		}
	}

	private fun showSelectPaymentProvider() {
		// The switch state is passed so the provider screen knows auto-reload is on.
		baseActivity!!.navigator.navigate(requireActivity(), NavData(NavData.Action.GoToPaymentProvider, bundleOf("autoReloadEnabled" to autoReloadSwitchEnabled)))
	}

	private fun updateAmountSelection(amount: FundingLevelJson? = null, userTriggered: Boolean = false) {
		if (fundingLevelAdapter.items.isEmpty()) {
			return
		}

		// The view model picks the new level from the current one, the requested amount, and
		// whether the user chose it. A null amount lets it decide alone, as the cancel and prefs
		// paths rely on.
		fundingLevelAdapter.currentFundingLevel = vm.updateAmountSelected(fundingLevelAdapter.currentFundingLevel, amount, userTriggered)
	}

	private fun updateUI() {
		updateAutoReloadUI()
		updateAddFundsButtonUI()
		updatePaymentMethodUI()
	}

	private fun updateAddFundsButtonUI() {
		with (binding.buttonAddFunds) {
			// With auto-reload on, the button is hidden, and payment goes through enrollment
			// instead. It is enabled only once a payment method is selected.
			visibility = if (autoReloadSwitchEnabled) View.GONE else View.VISIBLE
			isEnabled = vm.selectedPayment != null
			setText(R.string.bottomBarAddFunds)
		}
	}

	private fun updatePaymentMethodUI() {
		// The accent color is restored on every update because the third-party path overrides it.
		binding.buttonAddFunds.setBackgroundColor(fetchColorFromAttribute(requireContext(), R.attr.colorAccent))

		when (val selectedPayment = vm.selectedPayment) {
			null -> {
				binding.llAddFundsChange.visibility = View.GONE
				binding.llThirdParty.visibility = View.GONE

				with (binding.tvAddFundsPaymentMethod) {
					visibility = View.VISIBLE
					text = getString(R.string.addFundsAddMethod)
					setTextColor(fetchColorFromAttribute(requireContext(), R.attr.colorAccent))
				}
			}
			else -> {
				binding.llAddFundsChange.visibility = View.VISIBLE

				if (selectedPayment.isCard()) { //Set Payment Method Box
					updatePaymentMethodForCreditCard(selectedPayment)
				} else {
					updatePaymentMethodForThirdPartyProvider(selectedPayment)
				}
			}
		}
	}

	private fun updatePaymentMethodForCreditCard(payment: PaymentOption) {
		binding.tvAddFundsPaymentMethod.visibility = View.VISIBLE
		binding.llThirdParty.visibility = View.GONE
		binding.tvBottomDisclaimerText.visibility = View.GONE

		binding.tvAddFundsPaymentMethod.text = payment.card!!.displayNumber
		binding.tvAddFundsPaymentMethod.setTextColor(getColor(requireContext(), R.color.lightGray))
	}

	private fun updatePaymentMethodForThirdPartyProvider(payment: PaymentOption) {
		binding.buttonAddFunds.setBackgroundColor(getColor(requireContext(), R.color.paypalAddFundsBackground))
		binding.buttonAddFunds.text = getString(R.string.continueToPayment, payment.type)
		binding.ivThirdPartyPayment.setImageDrawable(getDrawable(requireContext(), payment.type.getIconId()))
		binding.tvAddFundsPaymentMethod.visibility = View.GONE
		binding.llThirdParty.visibility = View.VISIBLE

		// For types other than the four listed, the return exits the whole method. The label and
		// disclaimer are then left as they were.
		with (binding.ivThirdPartyPayment.layoutParams!!) {
			height = when (payment.type) {
				PaymentType.GOOGLE_PAY, PaymentType.GPT -> {
					// Google Pay and GPT also get zero bottom padding on the payment row, to fit
					// the taller icon.
					binding.llAddPaymentMethod.setPadding(binding.llAddPaymentMethod.paddingLeft, binding.llAddPaymentMethod.paddingTop, binding.llAddPaymentMethod.paddingRight, 0)
					getDimenInPix(R.dimen.icon3rdPartyStretchHeight)
				}
				PaymentType.PAYPAL, PaymentType.VENMO -> getDimenInPix(R.dimen.icon3rdPartyHeight)
				else -> return
			}
			binding.ivThirdPartyPayment.layoutParams = this
		}

		// Only GPT shows its type name next to the icon; every other type clears the label.
		binding.tvThirdParty.text = when (payment.type) {
			PaymentType.GPT -> payment.type.toString()
			else -> ""
		}

		binding.tvBottomDisclaimerText.text = getString(R.string.paymentReturnHere, payment.type)
		binding.tvBottomDisclaimerText.visibility = View.VISIBLE
	}

	private fun updateAutoReloadUI() {
		// The feature flag hides both the auto-reload row and its divider.
		val autoReloadEnabled = FeatureHandler.feature.autoReload

		binding.llAutoReload.visibility = if (autoReloadEnabled) View.VISIBLE else View.GONE
		binding.dividerAutoReload.visibility = if (autoReloadEnabled) View.VISIBLE else View.GONE
	}

	private fun updateBalanceText() {
        binding.widgetFunds.tvBalance.text = getString(R.string.currentFunds) + " " + getBalanceText(requireContext(), vm.currency.value)
	}

	///Callbacks///

	override fun onPositiveButtonClicked(requestCode: Int) {
		// requestCode carries the DialogConfig id of the dialog that was shown.
		when (DialogConfig.getFromId(requestCode)) {
			DIALOG_WALLET_MAX -> updateAddFundsButtonUI()

			// The vault result returns through the completed flow as PaymentAction.VAULT.
			DIALOG_AUTO_RELOAD_SAVED_CARD -> vm.vaultSelectedCard(requireActivity())

			DIALOG_AUTO_RELOAD_CC_ONLY -> {
				// The current selection is cleared before the provider picker opens, so a new
				// method must be chosen.
				vm.resetSelectedPayment()
				showSelectPaymentProvider()
			}

			DIALOG_ADD_FUNDS_CONFIRMATION -> onAddFundsClicked(true)

			// Passing true sends the same enrollment again as confirmed.
			DIALOG_AUTO_RELOAD_ADD_AND_ENROLL, DIALOG_AUTO_RELOAD_ENROLL_ONLY -> onAutoReloadEnabled(true)

			// Applies the newly selected amount to the existing auto-reload enrollment.
			DIALOG_AUTO_RELOAD_CONFIRM_CHANGE -> vm.updateAutoReloadAmount(fundingLevelAdapter.currentFundingLevel.amount)

			DIALOG_ERROR -> {
				baseActivity?.hideProgressDialog()
				updateAddFundsButtonUI()
			}

			else -> updateAddFundsButtonUI() //All other alerts require just reseting the button enabled state
		}
	}

	override fun onNegativeButtonClicked(requestCode: Int) {
		when (DialogConfig.getFromId(requestCode)) {
			DIALOG_EMAIL_VALIDATION -> vm.resendValidation(requireContext())

			else -> cancelDialog(requestCode)
		}
	}

	/**
	 * Dismissing a dialog is handled the same as its negative button, apart from the
	 * email-validation case.
	 */
	override fun onCancel(requestCode: Int) = cancelDialog(requestCode)

	private fun cancelDialog(requestCode: Int) {
		when (DialogConfig.getFromId(requestCode)) {
			// Backing out of any auto-reload dialog turns the switch off and disables auto-reload
			// in the view model.
			DIALOG_AUTO_RELOAD_SAVED_CARD, DIALOG_AUTO_RELOAD_CC_ONLY, DIALOG_AUTO_RELOAD_ADD_AND_ENROLL, DIALOG_AUTO_RELOAD_ENROLL_ONLY -> onAutoReloadDisabled()

			// A null amount lets the view model restore the selection after a declined amount
			// change.
			DIALOG_AUTO_RELOAD_CONFIRM_CHANGE -> updateAmountSelection()

			else -> Unit
		}

		// Runs for every request code, re-enabling the button disabled in onAddFundsClicked.
		updateAddFundsButtonUI()
	}

	private fun goToAddFundsConfirmation(fundingLevel: FundingLevelJson, paymentOption: PaymentOption, isAutoReload: Boolean) {
		// The balance text uses the funding level's currency, not the view model's current one.
		val fragment = AddFundsConfirmationFragment.newInstance(fundingLevel, paymentOption, getBalanceText(requireContext(), fundingLevel.currency), isAutoReload)

		(requireActivity() as CheckedInActivity).myNavigator.navigateToFragment(fragment, "AddFundsFragment.addFundsCompleted", TabType.FUNDS_TAB)
	}

	///Auto-Reload///

	private fun onAutoReloadEnabled(confirmed: Boolean) {
		// Unvalidated users never reach enrollment: the switch is forced off and the view model is
		// told to disable.
		if (vm.isValidatedCheck(requireContext())) {
			binding.switchAutoReload.isChecked = true
			updateAddFundsButtonUI()

			// An unconfirmed first call can lead to ADD_AND_ENROLL or ENROLL_ONLY, whose positive
			// button calls this again with true.
			vm.enrollAutoReload(requireActivity(), fundingLevelAdapter.currentFundingLevel, confirmed)
		} else { // Unverified user attempting to auto reload
			onAutoReloadDisabled()
		}
	}

	private fun onAutoReloadDisabled() {
		binding.switchAutoReload.isChecked = false
		updateAddFundsButtonUI()

		vm.disableAutoReload()
	}

	/**
	 * Neutral buttons need no handling on this screen.
	 */
	override fun onNeutralButtonClicked(requestCode: Int) = Unit

	companion object {
		fun newInstance() = AddFundsFragment()
	}

}
