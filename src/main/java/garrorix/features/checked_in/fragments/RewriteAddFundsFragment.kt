/*
 * Runs an add-funds screen: the user picks an amount from a list, a payment method held in the
 * shared RewritePaymentsService.dataHolder, and optionally turns on auto-reload. Pressing the
 * button opens a confirmation dialog chosen from the switch, balance and payment type. The dialog
 * callbacks, keyed by DialogConfig ordinals, then start a card payment, a 3DS verification, card
 * vaulting, or a Braintree flow for Google Pay, PayPal or Venmo. Results return through
 * onPaymentServicePaymentComplete, which finishes a pending auto-reload enrollment and navigates
 * to the confirmation screen. Auto-reload state lives in three player preferences
 * (auto_reload_enabled, auto_reload_amount, auto_reload_currency), which are pushed to the server
 * with RequestDispatcher.setPlayerPreferences after each change.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.adapter.FundAmountAdapter
import garrorix.features.checked_in.databinding.FragmentRewriteAddFundsBinding
import garrorix.features.checked_in.navigation.Navigator
import garrorix.features.checked_in.util.Util
import garrorix.libraries.analytics.BarLinkEventUtil
import garrorix.libraries.base.data.DialogConfig
import garrorix.libraries.base.data.DialogConfig.*
import garrorix.libraries.base.data.NavData
import garrorix.libraries.base.data.RequestCode
import garrorix.libraries.base.data.TabType
import garrorix.libraries.base.data.json.UserJson
import garrorix.libraries.base.data.model.PaymentType
import garrorix.libraries.base.util.Applic
import garrorix.libraries.base.util.PaymentProvider
import garrorix.libraries.base.util.SharedPrefManager
import garrorix.libraries.base.util.isTrue
import garrorix.libraries.network_bridge.request.RequestDispatcher
import garrorix.libraries.network_bridge.request.WebResultError
import garrorix.libraries.payment.PaymentUtil
import garrorix.libraries.payment.data.PaymentAmount
import garrorix.libraries.payment.data.PaymentOption
import garrorix.libraries.payment.service.RewritePaymentsService
import garrorix.libraries.payment.service.RewritePaymentsService.Companion.dataHolder
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView
import garrorix.libraries.ui_components.fragments.AblPaymentsFragment
import garrorix.libraries.ui_components.fragments.dialogs.AlertDialogFragment
import garrorix.libraries.ui_components.util.BaseNavigator
import garrorix.libraries.ui_components.util.UIUtil

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.Venmo
import com.braintreepayments.api.exceptions.AppSwitchNotAvailableException
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.GooglePaymentRequest
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.VenmoAccountNonce
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

/**
 * Passes itself as the listener to every dialog it creates, so button presses and dismissals come
 * back to onPositiveButtonClicked, onNegativeButtonClicked and onCancel with the dialog's
 * DialogConfig ordinal as the request code.
 */
class RewriteAddFundsFragment : AblPaymentsFragment(),
    AlertDialogFragment.ISimpleDialogListener, AlertDialogFragment.ISimpleDialogCancelListener {

    /**
     * Assigned in onCreateView; every method that touches views depends on it, so they may only
     * run after the view has been created.
     */
    private lateinit var binding: FragmentRewriteAddFundsBinding

    /**
     * Both the adapter and the list are rebuilt on every updatePaymentAmounts call, so references
     * to old list items go stale after a UI refresh.
     */
    private lateinit var fundAmountAdapter: FundAmountAdapter
    private lateinit var fundAmounts: List<PaymentAmount>
    /**
     * The amount the user has selected. It is set only by updateAmountSelection or by a
     * saved-state restore, and it is read by payment, dialog and save-state code.
     */
    private lateinit var currentPaymentAmount: PaymentAmount

    /**
     * Holds the amount waiting on the confirm-change dialog. Both the positive and the cancel
     * paths clear it.
     */
    private var newPaymentAmount: PaymentAmount? = null
    /**
     * The on-screen switch state, kept apart from the stored auto_reload_enabled preference.
     * Turning it on does not store anything; enrollment is written only after a payment,
     * verification or vault action completes.
     */
    private var autoReloadEnabled = false
    /**
     * Set just before an auto-reload dialog starts a service action, and cleared in
     * onPaymentServicePaymentComplete. While it is true, a successful result also calls
     * enableAutoReload.
     */
    private var isWaitingToEnableAutoReload = false

    /**
     * On a fresh start the switch follows the stored preference, but only when that preference was
     * saved for the currency now in use. On recreation it follows the saved switch state instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            autoReloadEnabled = savedInstanceState.getBoolean(KEY_AUTO_RELOAD_ENABLED)
            // If no amount was saved, currentPaymentAmount stays uninitialized, and
            // updatePaymentAmounts falls back to the first amount in the list.
            savedInstanceState.getParcelable<PaymentAmount>(KEY_ADD_FUNDS_PAYMENT_AMOUNT)?.let {
                currentPaymentAmount = it
            }
        } else {
            autoReloadEnabled = isAutoReloadPreferenceEnabledForCurrentCurrency()
        }
    }

    /**
     * Inflates the layout, wires the listeners, and fills the screen once through updateUI.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRewriteAddFundsBinding.inflate(inflater)
        mRootView = binding.root

        // The loading view wraps the form container, so setState can hide the content while
        // payment options load. Retry re-runs the refresh.
        binding.clvAddFunds.apply {
            setContentView(binding.llAddFundsContainer)
            setRetryOnClickListener(RetryOnClickListener(binding, this@RewriteAddFundsFragment))
        }

        // updateAutoReloadUI and the CC-only dialog path set isChecked in code, which also fires
        // this listener. The isPressed check limits the handling to real user touches.
        binding.switchAutoReload.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) {
                if (checked) {
                    onAutoReloadEnabled()
                } else {
                    onAutoReloadDisabled()
                }
            }
        }

        // Routes to the auto-reload flow or the plain add-funds flow.
        binding.buttonAddFunds.setOnClickListener {
            onAddFundsClicked()
        }

        binding.llAddPaymentMethod.setOnClickListener {
            showSelectPaymentProvider()
        }

        binding.widgetFundsContainer.widgetFundsTitle.setText(R.string.addFundsHeader)
        // Builds the amount list and selects an amount. Later refreshes rebuild it again.
        updateUI()

        return binding.root
    }

    /**
     * Stores the switch state and the selected amount under the companion keys, which onCreate
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putBoolean(KEY_AUTO_RELOAD_ENABLED, autoReloadEnabled)
            putParcelable(KEY_ADD_FUNDS_PAYMENT_AMOUNT, currentPaymentAmount)
        }
    }

    /**
     * Asks the payment service to prepare options each time the screen refreshes. The UI is then
     * updated or shown as loading, depending on the service's loadingState.
     */
    override fun refreshView() {
        super.refreshView()

        Util.displayVenueCredits(this, false)

        // Stops here when the view is missing, because every call below uses binding.
        if (!viewInitialized()) {
            // only want to run through the below calls if the view has been created
            return
        }

        // The result is ignored here. The call is made for its side effect of requesting fresh
        // user info when the account is not yet validated.
        isUserValidated()
        checkShowGettingStarted()
        updateBalanceText()

        RewritePaymentsService.preparePaymentOptions(baseActivity as AppCompatActivity)

        handleLoadingState()
    }

    /**
     * While options are loading, the content is hidden behind a progress state and left unchanged.
     * Once loading ends, the UI is rebuilt and the default state is shown.
     */
    private fun handleLoadingState() {
        // only update the UI when the loading state is false.  otherwise, a progress indicator will be shown
        if (!dataHolder.loadingState) updateUI()

        // if the service is currently loading payment options, show the progress indicator.
        val state = if (dataHolder.loadingState) {
            CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT
        } else {
            CustomLoadingView.LoadingViewState.DEFAULT
        }
        updateLoadingState(state)
    }

    private fun onAddFundsClicked() {
        // Disabled at once so a second tap cannot start a second flow. The dialog callbacks turn
        // it back on through updateAddFundsButtonUI.
        binding.buttonAddFunds.isEnabled = false

        if (binding.switchAutoReload.isChecked) {
            handleAutoReload()
        } else {
            handleAddFunds()
        }
    }

    /**
     * Picks one of three dialogs. A payment option that is not a vaulted card gets the save-card
     * dialog. For a vaulted card, a balance of 300 is below 500 and gets add-and-enroll, while a
     * balance of 800 gets enroll-only.
     */
    private fun handleAutoReload() {
        val currentPaymentOption = dataHolder.selectedPaymentOption

        if (!currentPaymentOption.isVaultedCreditCard) {
            showAutoReloadCardMustBeSavedDialog()
        } else if (isBalanceBelowAutoReloadThreshold(SharedPrefManager.user)) {
            showAutoReloadAddFundsAndEnrollDialog()
        } else {
            showAutoReloadEnrollOnlyDialog()
        }
    }

    /**
     * Does nothing when no payment option is selected. Otherwise it checks the balance cap, then
     * sends cards to a confirmation dialog and every other option to Braintree.
     */
    private fun handleAddFunds() {
        dataHolder.selectedPaymentOption?.let {
            val balance = SharedPrefManager.user!!.getBalance(dataHolder.currency)
            val amount = currentPaymentAmount.amount

            // For example, a balance of 4800 plus an amount of 300 gives 5100, which is above
            // 5000, so the limit dialog is shown and no payment starts.
            if (balance + amount > 5000) {
                showBalanceOverMaxDialog()
            } else {
                if (it.isCard) {
                    showConfirmAddingFundsDialog(it)
                } else {
                    showBraintree(it)
                }
            }

        }
    }

    /**
     * Shows the bottom disclaimer only when PayPal is available. Its padding is 8 dp converted to
     * pixels, for example 16 px at density 2.0. In updateUI, updatePaymentMethodUI runs next and
     * decides the final visibility.
     */
    private fun updateViewForThirdPartyPayments() {
        val disclaimerTextView = binding.tvBottomDisclaimerText
        val visibility = if (PaymentUtil.isPayPalAvailable()) {
            val padding = (8 * disclaimerTextView.resources.displayMetrics.density).toInt()
            disclaimerTextView.setPadding(padding, 0, padding, padding)

            View.VISIBLE
        } else {
            View.GONE
        }

        disclaimerTextView.visibility = visibility
    }

    /**
     * The GET_PLAYER_PREFERENCES result rebuilds the UI, because the button and the amount
     * selection read the player preferences. Every other request code goes to the base class.
     */
    override fun onReceivedBundle(bundle: Bundle) {
        val requestCode = bundle.getSerializable("requestCode")

        if (requestCode == RequestCode.GET_PLAYER_PREFERENCES) {
            updateUI()
        } else {
            super.onReceivedBundle(bundle)
        }
    }

    // Navigates the navdata to payment provider fragment
    private fun showSelectPaymentProvider() {
        if (!isUserValidated()) {
            val string = getString(R.string.dialogValidationRequiredMessage, SharedPrefManager.user!!.email)
            baseActivity!!.showButtonDialog(
                DialogConfig.DIALOG_EMAIL_VALIDATION,
                getString(R.string.dialogEmailValidationTitle),
                string
            )
            return
        }

        // The switch state travels to the provider screen as the string "true" or "false" under
        // KEY_AUTO_RELOAD_ENABLED.
        autoReloadEnabled.let {
            BaseNavigator.navigate(requireActivity(),
                NavData(
                    NavData.Action.GoToPaymentProvider,
                    mapOf(KEY_AUTO_RELOAD_ENABLED to it.toString())
                ))
        }
    }

    /**
     * Returns the cached validation flag. When the flag is not true, it also starts a user-info
     * request, so a later refresh can pick up the change.
     */
    private fun isUserValidated(): Boolean {
        var isValidated = SharedPrefManager.user?.accountValidated.isTrue()
        if (!isValidated) {
            RequestDispatcher.getUserInfo(context)
        }

        return isValidated
    }

    /**
     * Matches by amount value rather than by object, so a restored or stale PaymentAmount maps
     * onto the current list's element. If no element matches, nothing is selected and
     * currentPaymentAmount keeps its old value.
     */
    private fun updateAmountSelection(item: PaymentAmount, userTriggered: Boolean = false) {
        fundAmounts.forEach {
            if (it.amount == item.amount) {
                it.isSelected = true
                currentPaymentAmount = it
            } else {
                it.isSelected = false
            }
        }

        updateAddFundsButtonUI()
        // Only a user's own tap can show the provide-payment-method prompt. Programmatic
        // selections during refresh never show it.
        if (userTriggered) {
            checkShowSelectPaymentProviderDialog()
        }
        // The adapter reads isSelected from the shared items, so a redraw is enough to show the
        // new selection.
        fundAmountAdapter.notifyDataSetChanged()
    }

    // region Payment Logic

    private fun startPayment() {
        baseActivity!!.showProgressDialog(getString(R.string.requestAddFunds))

        dataHolder.mAmount = currentPaymentAmount.amount
        RewritePaymentsService.startPaymentAction()
    }

    /**
     * Runs a 3DS verification with a zero amount, used to enroll in auto-reload without adding
     * funds.
     */
    private fun verifyAutoReload() {
        baseActivity!!.showProgressDialog(getString(R.string.requestAddFunds))

        dataHolder.mAmount = 0
        RewritePaymentsService.startVerify3dsAction()
    }

    /**
     * Vaults the selected card. Completion comes through onPaymentServicePaymentComplete, where
     * the pending flag leads to enrollment.
     */
    private fun saveTemporaryCard() {
        baseActivity!!.showProgressDialog(getString(R.string.requestAddFunds))

        RewritePaymentsService.startVaultCardAction(
            dataHolder.selectedPaymentOption.cardJson, baseActivity as AppCompatActivity?)
    }

    // endregion

    private fun updateUI() {
        baseActivity!!.hideProgressDialog()

        updateAutoReloadUI()
        updateAddFundsButtonUI()
        updateViewForThirdPartyPayments()
        updatePaymentMethodUI()
        updatePaymentAmounts()
    }

    private fun updateAddFundsButtonUI() {
        binding.buttonAddFunds.visibility = View.VISIBLE
        // This needs a known user who can add funds, a selected payment option, and an
        // "auto_reload_enabled" preference that is not true. A missing preference reads as false.
        binding.buttonAddFunds.isEnabled =
            (SharedPrefManager.user?.cannotAddFunds == false && dataHolder.selectedPaymentOption != null &&
                    !SharedPrefManager.getPlayerPreference("auto_reload_enabled").toBoolean())

        // With auto-reload on and already stored for this currency, the button is hidden because
        // there is nothing to enroll. Otherwise its text reflects the balance threshold.
        if (autoReloadEnabled) {
            if (isAutoReloadPreferenceEnabledForCurrentCurrency()) {
                binding.buttonAddFunds.visibility = View.GONE
            } else {
                binding.buttonAddFunds.setText(getAutoReloadButtonText())
            }
        } else {
            binding.buttonAddFunds.setText(R.string.bottomBarAddFunds)
        }
    }

    /**
     * Resets the change link, the button colour and the disclaimer to defaults first, then lets
     * the card or third-party branch override them. With no option selected, an add-method prompt
     * is shown in the accent colour.
     */
    private fun updatePaymentMethodUI() {
        val addPaymentMethodText = getString(R.string.addFundsAddMethod)
        val addPaymentMethodColor = UIUtil.fetchColorFromAttribute(requireContext(), R.attr.colorAccent)

        binding.llAddFundsChange.visibility = View.GONE
        binding.buttonAddFunds.setBackgroundColor(UIUtil.fetchColorFromAttribute(requireContext(), R.attr.colorAccent))
        binding.tvBottomDisclaimerText.visibility = View.GONE

        if (dataHolder.selectedPaymentOption != null) {
            if (dataHolder.selectedPaymentOption.isCard) {
                updatePaymentMethodForCreditCard()
            } else {
                updatePaymentMethodForThirdPartyProvider()
            }
            binding.llAddFundsChange.visibility = View.VISIBLE
        } else {
            binding.ivThirdPartyPayment.visibility = View.GONE
            binding.tvAddFundsPaymentMethod.apply {
                visibility = View.VISIBLE
                text = addPaymentMethodText
                setTextColor(addPaymentMethodColor)
            }
        }
    }

    /**
     * Only called when the selected option is a card, so cardJson is expected to be present.
     */
    private fun updatePaymentMethodForCreditCard() {
        binding.tvAddFundsPaymentMethod.visibility = View.VISIBLE
        binding.ivThirdPartyPayment.visibility = View.GONE
        binding.tvAddFundsPaymentMethod.text = dataHolder.selectedPaymentOption.cardJson!!.displayNumber
        binding.tvAddFundsPaymentMethod.setTextColor(resources.getColor(R.color.lightGray))
    }

    /**
     * Returns early and keeps the defaults when the provider is null or not one of the three
     * handled types.
     */
    private fun updatePaymentMethodForThirdPartyProvider() {
        val provider = dataHolder.selectedPaymentOption.thirdPartyPaymentProvider ?: return

        var stringId: Int
        var iconId: Int
        var imageWidth: Int
        // This default height is kept only for Venmo. PayPal and Google Pay set their own heights.
        var imageHeight = binding.ivThirdPartyPayment.layoutParams.height
        var disclaimerTextId: Int
        var buttonBackgroundId: Int

        when (provider) {
            PaymentType.PAYPAL -> {
                stringId = R.string.continueToPayPal
                iconId = R.drawable.paypal
                imageWidth = UIUtil.dpToPx(90)
                imageHeight = UIUtil.dpToPx(21)
                disclaimerTextId = R.string.paypalReturnHere
                buttonBackgroundId = R.color.paypalAddFundsBackground
            }
            PaymentType.VENMO -> {
                stringId = R.string.continueToVenmo
                iconId = R.drawable.venmo_logo
                imageWidth = UIUtil.dpToPx(65)
                disclaimerTextId = R.string.venmoReturnHere
                buttonBackgroundId = R.color.paypalAddFundsBackground
            }
            PaymentType.GOOGLE_PAY -> {
                stringId = R.string.bottomBarAddFunds
                iconId = R.drawable.icon_google_pay_mark
                imageWidth = UIUtil.dpToPx(42)
                imageHeight = UIUtil.dpToPx(27)
                disclaimerTextId = R.string.googlePayReturnHere
                buttonBackgroundId = R.color.colorAccent
            }
            else -> {
                return
            }
        }

        // With the switch on, the button shows the enrollment text and the accent background
        // whatever the provider.
        if (autoReloadEnabled) {
            stringId = getAutoReloadButtonText()
            buttonBackgroundId = R.color.colorAccent
        }

        binding.buttonAddFunds.setBackgroundColor(resources.getColor(buttonBackgroundId))
        binding.buttonAddFunds.setText(stringId)

        binding.ivThirdPartyPayment.setImageDrawable(resources.getDrawable(iconId))
        binding.tvAddFundsPaymentMethod.visibility = View.GONE
        binding.ivThirdPartyPayment.apply {
            visibility = View.VISIBLE
            val params = layoutParams
            params.width = imageWidth
            params.height = imageHeight
            // The params are reassigned and requestLayout is called so the new logo size takes
            // effect.
            layoutParams = params
            requestLayout()
        }

        // PayPal and Venmo get a return-here disclaimer and the PayPal background colour. Google
        // Pay keeps the background chosen above.
        if (provider != PaymentType.GOOGLE_PAY) {
            binding.tvBottomDisclaimerText.setText(disclaimerTextId)
            binding.tvBottomDisclaimerText.visibility = View.VISIBLE
            binding.buttonAddFunds.setBackgroundColor(resources.getColor(R.color.paypalAddFundsBackground))
        }
    }

    /**
     * Syncs the switch to autoReloadEnabled. The change listener ignores this because the button
     * is not pressed.
     */
    private fun updateAutoReloadUI() {
        if (UIUtil.isAutoReloadAvailable()) {
            binding.llAutoReload.visibility = View.VISIBLE
            binding.dividerAutoReload.visibility = View.VISIBLE

            binding.switchAutoReload.isChecked = autoReloadEnabled
        } else {
            binding.llAutoReload.visibility = View.GONE
            binding.dividerAutoReload.visibility = View.GONE
        }
    }

    /**
     * Asks to confirm the change only when auto-reload is available, stored for this currency,
     * switched on, and the picked amount differs from the stored one. For example, stored 20 and
     * picked 40 opens the dialog with new 40 and old 20.
     */
    private fun showAutoReloadChangedIfEnabled(amountObj: PaymentAmount) {
        if (UIUtil.isAutoReloadAvailable() &&
            isAutoReloadPreferenceEnabledForCurrentCurrency() &&
            autoReloadEnabled &&
            SharedPrefManager.getPlayerPreference("auto_reload_enabled")!!.toBoolean() &&
            amountObj.amount != SharedPrefManager.getPlayerPreference("auto_reload_amount")!!.toInt()
        ) {
            newPaymentAmount = amountObj
            showAutoReloadChangePaymentAmountDialog(amountObj.displayAmount, PaymentUtil.getAmountDisplay(dataHolder.currency,
                SharedPrefManager.getPlayerPreference("auto_reload_amount")!!.toInt()))
        }
    }

    /**
     * Enrollment counts only when the stored currency equals dataHolder.currency, ignoring case.
     * The call passes "USD" as the fallback for the stored currency.
     */
    private fun isAutoReloadPreferenceEnabledForCurrentCurrency(): Boolean =
        SharedPrefManager.getPlayerPreference("auto_reload_enabled").toBoolean() &&
                dataHolder.currency.equals(SharedPrefManager.getPlayerPreference("auto_reload_currency", "USD"), true)

    /**
     * Uses device pricing only when a checked-in device exists and is not freeplay. A null pricing
     * turns off both the bonus flag and the last argument.
     */
    private fun updatePaymentAmounts() {
        val pricing = if (SharedPrefManager.checkedInDevice?.isFreeplay == false)
            SharedPrefManager.checkedInDevice?.pricing
        else
            null

        val bonusExists = pricing != null && SharedPrefManager.checkedInDevice?.hasBonusStructure() == true

        fundAmounts = PaymentAmount.paymentAmounts(
            false,
            0,
            pricing,
            bonusExists,
            pricing != null)

        // The second build depends on the first list. If exactly three amounts carry bonus
        // credits, the list is rebuilt with the bonus flag true. With two or four, it is rebuilt
        // with false.
        if (bonusExists) {
            fundAmounts = PaymentAmount.paymentAmounts(
                    false,
                    0,
                    pricing,
                    bonusCreditCount == 3,
                    pricing != null
            )
        }

        // A new adapter is created on each call. Taps go to onNewFundAmountSelected.
        fundAmountAdapter = FundAmountAdapter(requireActivity(), fundAmounts) { onNewFundAmountSelected(it) }
        binding.fundamountListView.adapter = fundAmountAdapter

        UIUtil.updateListViewHeight(binding.fundamountListView, R.dimen.clickItemHeight)

        // Priority for the selected amount: the stored auto-reload amount when enrolled for this
        // currency and the switch is on; otherwise the current selection; otherwise the first
        // amount.
        val selectedFundsItem = if (UIUtil.isAutoReloadAvailable() && isAutoReloadPreferenceEnabledForCurrentCurrency() && autoReloadEnabled) {
            fundAmounts.first {
                it.amount == SharedPrefManager.getPlayerPreference("auto_reload_amount")?.toInt()
            }
        } else if (this::currentPaymentAmount.isInitialized) {
            currentPaymentAmount
        } else {
            fundAmounts.first()
        }

        updateAmountSelection(selectedFundsItem)
    }

    /**
     * Recomputed from the current fundAmounts on every read.
     */
    private val bonusCreditCount: Int get() = fundAmounts.count { it.numBonusCredits > 0 }

    private fun updateBalanceText() {
        binding.widgetFundsContainer.widgetFundsBalance.text =
            getString(R.string.currentFunds) + " " + UIUtil.getBalanceText(requireContext())
    }

    /**
     * A balance below 500 gets the accept text for add-and-enroll; any other balance gets the
     * enroll text.
     */
    private fun getAutoReloadButtonText(): Int {
        return if (isBalanceBelowAutoReloadThreshold(SharedPrefManager.user)) {
            R.string.walletManagementAlertAcceptAutoReload
        } else {
            R.string.walletManagementAlertEnrollAutoReload
        }
    }

    /**
     * Shows at most once. It waits until vaulted cards have loaded, which is why
     * onPaymentServiceUpdate calls it again. The flag is cleared even when the user already has
     * payment options and no dialog appears.
     */
    private fun checkShowGettingStarted() {
        if (SharedPrefManager.getBoolean("addFundsShowGettingStarted", true) &&
            dataHolder.vaultedCardsLoaded
        ) {
            SharedPrefManager.setBoolean("addFundsShowGettingStarted", false)

            if (dataHolder.getPaymentOptions(true).size == 0) {
                val string = if (UIUtil.isAutoReloadAvailable()) {
                    R.string.addFundsGettingStartedBodyAutoReload
                } else {
                    R.string.addFundsGettingStartedBody
                }
                createDialog(
                    getString(R.string.addFundsGettingStarted),
                    getString(string),
                    getString(R.string.receiptButtonOk),
                    null,
                    DIALOG_ADD_FUNDS_GETTING_STARTED.ordinal,
                    this)
                    .apply { mSimpleDialogCancelListener = this@RewriteAddFundsFragment }
                    .also { showDialog(it) }
            }
        }
    }

    /**
     * Runs only after the getting-started flag has been cleared, and only once. The flag is
     * cleared even when a payment method is already selected and nothing is shown.
     */
    private fun checkShowSelectPaymentProviderDialog() {
        if (!SharedPrefManager.getBoolean("addFundsShowGettingStarted", true) &&
            SharedPrefManager.getBoolean("addFundsShowProvidePaymentMethod", true)
        ) {
            if (dataHolder.selectedPaymentOption == null) {
                createDialog(
                    getString(R.string.addFundsProvidePaymentMethod),
                    getString(R.string.addFundsProvidePaymentMethodBody),
                    getString(R.string.receiptButtonOk),
                    null,
                    DIALOG_ADD_FUNDS_PROVIDE_PAYMENT_METHOD.ordinal,
                    this
                ).apply { mSimpleDialogCancelListener = this@RewriteAddFundsFragment }
                    .also { showDialog(it) }
            }
            SharedPrefManager.setBoolean("addFundsShowProvidePaymentMethod", false)
        }
    }

    /**
     * Setting the cancel listener routes a dismissal to onCancel and then cancelDialog, which
     * re-enables the button.
     */
    private fun showDialog(dialog: AlertDialogFragment) {
        dialog.mSimpleDialogCancelListener = this
        dialog.show(childFragmentManager)
    }

    /**
     * The card number is blank for non-card options. handleAddFunds only calls this for cards.
     */
    private fun showConfirmAddingFundsDialog(selectedOption: PaymentOption) {
        val dialogTitle = getString(R.string.addFundsConfirmAddingFunds)
        val cardDisplayNumber = if (selectedOption.isCard) {
            selectedOption.cardJson!!.displayNumber
        } else ""

        val dialogMessage = getString(R.string.addFundsConfirmAddingFundsBody, currentPaymentAmount.displayAmount, cardDisplayNumber)
        val addDialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.purchaseConfirmationContinue),
            getString(R.string.checkInDialogButtonCancel),
            DIALOG_ADD_FUNDS_CONFIRMATION.ordinal,
            this
        )
        showDialog(addDialog)
    }

    private fun showBalanceOverMaxDialog() {
        val dialogMessage = getString(R.string.accountAddFundsLimitMessage, 50.0f)
        val balanceOverMaxDialog = createDialog(
            null,
            dialogMessage,
            getString(R.string.receiptButtonOk),
            null,
            DIALOG_WALLET_MAX.ordinal,
            this
        )
        showDialog(balanceOverMaxDialog)
    }

    /**
     * Continue clears the selected option, keeps the switch on and opens the provider chooser.
     * Cancel turns the switch back off.
     */
    private fun showAutoReloadMustBeCreditCardDialog() {
        val dialogTitle = getString(R.string.autoReloadInvalidPaymentMethodTitle)
        val dialogMessage = getString(R.string.autoReloadInvalidPaymentMethodMessage)
        val dialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.dialogButtonContinue),
            getString(R.string.cancel),
            DIALOG_AUTO_RELOAD_CC_ONLY.ordinal,
            this
        )
        showDialog(dialog)
    }

    /**
     * Continue vaults the selected card, and enrollment follows on success.
     */
    private fun showAutoReloadCardMustBeSavedDialog() {
        val dialogTitle = getString(R.string.autoReloadCardNotSavedTitle)
        val dialogMessage = getString(R.string.autoReloadCardNotSavedMessage)
        val dialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.save),
            getString(R.string.cancel),
            DIALOG_AUTO_RELOAD_SAVED_CARD.ordinal,
            this
        )
        showDialog(dialog)
    }

    /**
     * Uses the same text as the enroll-only dialog. Only the request code differs, and it decides
     * between a real payment and a zero-amount verification.
     */
    private fun showAutoReloadAddFundsAndEnrollDialog() {
        val dialogTitle = getString(R.string.autoReloadEnrollmentDialogTitle)
        val dialogMessage = getString(R.string.autoReloadEnrollmentDialogMessage, currentPaymentAmount.displayAmount)
        val dialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.dialogButtonContinue),
            getString(R.string.cancel),
            DIALOG_AUTO_RELOAD_ADD_AND_ENROLL.ordinal,
            this
        )
        showDialog(dialog)
    }

    private fun showAutoReloadEnrollOnlyDialog() {
        val dialogTitle = getString(R.string.autoReloadEnrollmentDialogTitle)
        val dialogMessage = getString(R.string.autoReloadEnrollmentDialogMessage, currentPaymentAmount.displayAmount)
        val dialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.dialogButtonContinue),
            getString(R.string.cancel),
            DIALOG_AUTO_RELOAD_ENROLL_ONLY.ordinal,
            this
        )
        showDialog(dialog)
    }

    /**
     * The message is given the new amount first and the old amount second.
     */
    private fun showAutoReloadChangePaymentAmountDialog(newPaymentDisplayAmount: String, oldPaymentDisplayAmount: String) {
        val dialogTitle = getString(R.string.addFundsConfirmChange)
        val dialogMessage = getString(R.string.addFundsConfirmChangeBody, newPaymentDisplayAmount, oldPaymentDisplayAmount)
        val dialog = createDialog(
            dialogTitle,
            dialogMessage,
            getString(R.string.dialogButtonContinue),
            getString(R.string.cancel),
            DIALOG_AUTO_RELOAD_CONFIRM_CHANGE.ordinal,
            this
        )
        showDialog(dialog)
    }

    /**
     * Chooses the Braintree provider from the option's currency and temp-card flag, makes this
     * card the default on the server, and stores all three auto-reload preferences before pushing
     * them. It is reached only after a card flow, so cardJson is expected to be non-null.
     */
    private fun enableAutoReload(paymentOption: PaymentOption) {
        val paymentProvider = PaymentProvider.getBraintreeProviderFromCurrency(paymentOption.currency, paymentOption.cardJson!!.isTempCard)
        RequestDispatcher.setDefaultCard(activity, paymentProvider.id, paymentOption.cardJson!!.id)
        SharedPrefManager.setPlayerPreference("auto_reload_enabled", true.toString())
        SharedPrefManager.setPlayerPreference("auto_reload_amount", currentPaymentAmount.amount.toString())
        SharedPrefManager.setPlayerPreference("auto_reload_currency", dataHolder.currency)

        RequestDispatcher.setPlayerPreferences(Applic.getContext(), SharedPrefManager.getPlayerPreferences())
        BarLinkEventUtil.sendAutoReloadEnabledEvent(Applic.getContext())
    }

    /**
     * Each request code maps to one follow-up action. The three auto-reload paths set the pending
     * flag before starting, so a successful completion also enrolls.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        when (DialogConfig.getFromId(requestCode)) {
            DIALOG_AUTO_RELOAD_CONFIRM_CHANGE -> {
                // Applies the new amount to both the selection and the stored auto_reload_amount,
                // then pushes the preferences.
                newPaymentAmount?.let {
                    updateAmountSelection(it)
                    SharedPrefManager.setPlayerPreference("auto_reload_amount", it.amount.toString())
                    RequestDispatcher.setPlayerPreferences(Applic.getContext(), SharedPrefManager.getPlayerPreferences())
                }

                newPaymentAmount = null
            }
            DIALOG_WALLET_MAX -> updateAddFundsButtonUI()
            DIALOG_AUTO_RELOAD_ADD_AND_ENROLL -> {
                isWaitingToEnableAutoReload = true
                startPayment()
            }
            DIALOG_AUTO_RELOAD_ENROLL_ONLY -> {
                isWaitingToEnableAutoReload = true
                verifyAutoReload()
            }
            DIALOG_AUTO_RELOAD_SAVED_CARD -> {
                isWaitingToEnableAutoReload = true
                saveTemporaryCard()
            }
            DIALOG_AUTO_RELOAD_CC_ONLY -> {
                dataHolder.selectedPaymentOption = null
                // Setting isChecked here does not trigger the listener's handling, so
                // autoReloadEnabled is set directly as well.
                binding.switchAutoReload.isChecked = true
                autoReloadEnabled = true

                showSelectPaymentProvider()
            }
            DIALOG_ADD_FUNDS_CONFIRMATION -> {
                startPayment()
            }
            // Braintree errors leave the progress dialog open, so it is closed here along with
            // re-enabling the button.
            DIALOG_ERROR -> {
                baseActivity?.hideProgressDialog()
                updateAddFundsButtonUI()
            }
            else -> {
                updateAddFundsButtonUI()
            }
        }
    }

    /**
     * Negative buttons and dismissals share the same cleanup.
     */
    override fun onNegativeButtonClicked(requestCode: Int) {
        cancelDialog(requestCode)
    }

    override fun onNeutralButtonClicked(requestCode: Int) { }

    override fun onCancel(requestCode: Int) {
        cancelDialog(requestCode)
    }

    /**
     * Every branch ends by re-enabling the button through updateAddFundsButtonUI.
     */
    private fun cancelDialog(requestCode: Int) = when (DialogConfig.getFromId(requestCode)) {
        DIALOG_AUTO_RELOAD_CONFIRM_CHANGE -> {
            newPaymentAmount = null
            updateAutoReloadUI()
            // Rebuilding the list puts the selection back on the stored auto-reload amount,
            // undoing the tap that opened the dialog.
            updatePaymentAmounts()

            updateAddFundsButtonUI()
        }
        DIALOG_AUTO_RELOAD_CC_ONLY -> {
            // The user refused to switch to a card, so the switch is turned back off.
            autoReloadEnabled = false
            updateAutoReloadUI()

            updateAddFundsButtonUI()
        }
        else -> updateAddFundsButtonUI()
    }

    /**
     * The pending flag is copied before it is cleared so the confirmation screen knows whether
     * this came from auto-reload. A paymentError in the bundle ends the flow with the error shown
     * and the button re-enabled.
     */
    override fun onPaymentServicePaymentComplete(bundle: Bundle) {
        val isFromAutoReload = isWaitingToEnableAutoReload
        baseActivity?.hideProgressDialog()

        val error = bundle.getSerializable("paymentError") as? WebResultError
        if (error != null) {
            isWaitingToEnableAutoReload = false
            baseActivity?.onWebResultError(error, false)
            updateAddFundsButtonUI()
            return
        }

        // Enrollment happens only after the service reports success, so a failed payment,
        // verification or vault leaves the preferences unchanged.
        if (isWaitingToEnableAutoReload) {
            val paymentOption = dataHolder.selectedPaymentOption
            enableAutoReload(paymentOption)
        }
        isWaitingToEnableAutoReload = false

        val amount = currentPaymentAmount
        // The confirmation screen shows the option returned in the bundle under "paymentOption",
        // not the one in dataHolder.
        val option = bundle.getParcelable<PaymentOption>("paymentOption")!!
        RewriteAddFundsConfirmationFragment.newInstance(
            amount,
            option,
            UIUtil.getBalanceText(requireContext()),
            isFromAutoReload).also {
            Navigator.navigateToFragment(activity!!, it, "RewriteAddFundsFragment.addFundsCompleted", TabType.FUNDS_TAB)
        }
    }

    /**
     * Called when the payment service's state changes. It refreshes the loading view and retries
     * the one-time getting-started check.
     */
    override fun onPaymentServiceUpdate() {
        handleLoadingState()
        checkShowGettingStarted()
    }

    /**
     * Stores each listener in a field so removeBraintreeListeners can detach it later. Earlier
     * listeners are removed first so callbacks from an old attempt cannot fire twice. Does nothing
     * after the progress dialog if no Braintree fragment is available.
     */
    private fun showBraintree(paymentOption: PaymentOption) {
        baseActivity?.showProgressDialog(getString(R.string.requestAddFunds))
        // Listeners left from an earlier request are detached before new ones are added.
        removeBraintreeListeners()

        RewritePaymentsService.getBraintreeFragment(baseActivity as AppCompatActivity?)?.let {
            // A nonce continues into the normal payment path. For Venmo, the username is also
            // recorded. A missing nonce shows the generic error.
            this.paymentMethodNonceCreatedListener = PaymentMethodNonceCreatedListener { paymentMethodNonce ->
                paymentMethodNonce.nonce?.let { nonce ->
                    if (paymentMethodNonce is VenmoAccountNonce) {
                        dataHolder.setBraintreeThirdPartyIdentifier(paymentMethodNonce.username)
                    }
                    processBraintreePayment(nonce)
                } ?: run {
                    baseActivity!!.hideProgressDialog()
                    showBraintreeError()
                }
            }

            it.addListener(paymentMethodNonceCreatedListener)

            this.braintreeErrorListener = BraintreeErrorListener { error ->
                baseActivity!!.hideProgressDialog()
                // AppSwitchNotAvailableException gets a dedicated cannot-open dialog. Every other
                // error gets the generic one.
                if (error is AppSwitchNotAvailableException) {
                    //App not on device
                    showBraintreeCannotOpenError()
                } else {
                    showBraintreeError()
                }
            }
            it.addListener(braintreeErrorListener)

            this.braintreeCancelListener = BraintreeCancelListener {
                baseActivity!!.hideProgressDialog()

                removeBraintreeListeners()
                updateAddFundsButtonUI()
            }
            it.addListener(braintreeCancelListener)

            when(paymentOption.thirdPartyPaymentProvider) {
                PaymentType.GOOGLE_PAY -> {
                    val googleRequest = GooglePaymentRequest().apply {
                        // The total comes from the selected amount without its currency sign and
                        // is marked final, in the option's currency.
                        transactionInfo(
                            TransactionInfo.newBuilder()
                                .setTotalPrice(currentPaymentAmount.displayAmountNoSign)
                                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                                .setCurrencyCode(paymentOption.currency)
                                .build())
                        billingAddressRequired(true)
                        googleMerchantName("Example Merchant")
                        googleMerchantId("YOUR_GOOGLE_MERCHANT_ID")
                    }
                    GooglePayment.requestPayment(it, googleRequest)
                }
                PaymentType.PAYPAL -> {
                    // PayPal receives the same unsigned amount string as a one-time payment.
                    PayPal.requestOneTimePayment(it, PayPalRequest(currentPaymentAmount.displayAmountNoSign))
                }
                PaymentType.VENMO -> {
                    // Venmo authorization starts only after device data collection responds. The
                    // collected value itself is not used here.
                    DataCollector.collectDeviceData(
                        it,
                        BraintreeResponseListener<String> { _ -> Venmo.authorizeAccount(it) }
                    )
                }
                else -> return
            }
        }

    }

    /**
     * The nonce goes into dataHolder before startPayment so the service can use it for the charge.
     */
    private fun processBraintreePayment(nonce: String) {
        dataHolder.braintreeNonceToken = nonce
        startPayment()
    }

    /**
     * DIALOG_ERROR reuses the positive-button path, which closes the progress dialog and
     * re-enables the button.
     */
    private fun showBraintreeError() {
        createDialog(
            getString(R.string.dialogUnknownTitle),
            null, getString(R.string.receiptButtonOk),
            null,
            DIALOG_ERROR.ordinal,
            this
        ).also { it.show(this.childFragmentManager) }
        removeBraintreeListeners()
    }

    /**
     * The provider name is read before the selection is cleared. Clearing the option and the Venmo
     * status, then rebuilding the UI, sends the user back to choosing a method.
     */
    private fun showBraintreeCannotOpenError() {
        val provider = dataHolder.selectedPaymentOption?.displayString
        val title = getString(R.string.fundsCannotOpenAppDialogTitle, provider)
        val message = getString(R.string.fundsCannotOpenAppDialogMsg, provider)
        createDialog(
            title,
            message,
            getString(R.string.receiptButtonOk),
            null,
            DIALOG_ERROR.ordinal,
            this
        ).also { it.show(this.childFragmentManager) }

        dataHolder.selectedPaymentOption = null
        dataHolder.updateVenmoStatus(null)
        updateUI()
        removeBraintreeListeners()
        updateAddFundsButtonUI()
    }

    /**
     * Set in showBraintree and nulled in removeBraintreeListeners. They are only needed so the
     * same instances can be removed.
     */
    private var paymentMethodNonceCreatedListener: PaymentMethodNonceCreatedListener? = null
    private var braintreeErrorListener: BraintreeErrorListener? = null
    private var braintreeCancelListener: BraintreeCancelListener? = null

    /**
     * Removes whichever of the three listeners are set from the Braintree fragment, then clears
     * all three fields, even when no fragment is available.
     */
    private fun removeBraintreeListeners() {
        RewritePaymentsService.getBraintreeFragment(baseActivity as AppCompatActivity?)?.let {
            listOf(paymentMethodNonceCreatedListener, braintreeCancelListener, braintreeErrorListener).forEach { listener ->
                listener?.let { listener -> it.removeListener(listener) }
            }
        }

        paymentMethodNonceCreatedListener = null
        braintreeCancelListener = null
        braintreeErrorListener = null
    }

    /**
     * Auto-reload needs a card, so without one the CC-only dialog decides what happens next.
     * Otherwise only the local switch state changes; nothing is stored yet.
     */
    private fun onAutoReloadEnabled() {
        if (dataHolder.selectedPaymentOption?.cardJson == null) {
            showAutoReloadMustBeCreditCardDialog()
            return
        }

        autoReloadEnabled = true
        updateAddFundsButtonUI()
    }

    /**
     * Unlike enabling, disabling is stored and pushed to the server at once, and an event is sent.
     */
    private fun onAutoReloadDisabled() {
        autoReloadEnabled = false
        SharedPrefManager.setPlayerPreference("auto_reload_enabled", false.toString())
        RequestDispatcher.setPlayerPreferences(Applic.getContext(), SharedPrefManager.getPlayerPreferences())
        BarLinkEventUtil.sendAutoReloadDisabledEvent(Applic.getContext())

        updateAddFundsButtonUI()
    }

    /**
     * A null user counts as a balance of 0. For example, 499 is below the threshold and 500 is
     * not.
     */
    private fun isBalanceBelowAutoReloadThreshold(user: UserJson?): Boolean =
        (user?.getBalance(dataHolder.currency) ?: 0) < 500


    /**
     * Selection happens first, which may show the provide-method prompt. After that, the
     * change-amount confirmation may open.
     */
    private fun onNewFundAmountSelected(item: PaymentAmount) {
        updateAmountSelection(item, true)
        showAutoReloadChangedIfEnabled(item)
    }

    private fun updateLoadingState(state: CustomLoadingView.LoadingViewState) {
        binding.clvAddFunds.setState(state)
    }

    /**
     * Retry first applies the current loading state, then forces the hidden-content loading state,
     * then refreshes. The refresh calls handleLoadingState again to settle on the service's actual
     * state.
     */
    private inner class RetryOnClickListener(
        private val binding: FragmentRewriteAddFundsBinding,
        private val fragment: RewriteAddFundsFragment
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            handleLoadingState()

            binding.clvAddFunds.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT)
            fragment.refreshView()
        }
    }

    /**
     * The keys link onSaveInstanceState to onCreate, and KEY_AUTO_RELOAD_ENABLED is also used as
     * the key of the provider-navigation argument.
     */
    companion object {
        private const val KEY_ADD_FUNDS_PAYMENT_AMOUNT = "addFundsCurrentPaymentAmount"
        private const val KEY_AUTO_RELOAD_ENABLED = "autoReloadEnabled"

        @JvmStatic fun newInstance(): RewriteAddFundsFragment {
            return RewriteAddFundsFragment()
        }
    }
}
