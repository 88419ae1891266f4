package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.TabType
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.toAlert
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.storage.LinearBackoffHelper
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.CoreAlert
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.ui.NavBar
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.asList
import com.bradanix.core_kmm.shared.util.falseOrNull
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.desc.image.asImageDesc
import dev.icerock.moko.resources.format

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import com.bradanix.core_kmm.shared.util.DateFormatType

/**
 * PaymentHandler is responsible for handling payment-related interactions and screen navigation in the application.
 *
 * The handler manages:
 * - The selected tab (location or arcade).
 * - Adding funds and selecting funding levels.
 * - Managing the payment method.
 * - Configuring auto-reload settings.
 * - Processing purchases and validating payment details.
 *
 * It uses a singleton pattern (`object`) and depends on various repositories and services provided via Koin for dependency injection.
 *
 * Key functionalities:
 * - **Navigation & UI State:** Manages screen changes and provides navigation bars with updated titles and balance.
 * - **Payment Processing:** Handles drop-in payment UI, nonce retrieval, and funding of user wallets.
 * - **Auto-Reload Management:** Configures and toggles automatic fund reloading.
 * - **State Management:** Maintains various [MutableStateFlow] and [MutableSharedFlow] instances
 * to communicate the current selected tab, purchase details and payment data.
 */
object PaymentHandler : AppListenerScreenHandler<PaymentScreen>(PaymentScreen.AddFundsScreen),
    KoinComponent {
    /**
     * This must be set by initialize or updateDropInHandler before showPaymentMethodUI or
     * validateNonce run. Reading an unset lateinit property throws.
     */
    private lateinit var dropInHandler: BaseDropInHandler
    private var dropInJobs: List<Job> = emptyList()
    internal val paymentRepo: PaymentRepo by inject()
    internal val userRepo: UserRepo by inject()
    private val localeHandler: BaseLocaleHandler by inject()
    private val showAutoReloadHelper by inject<LinearBackoffHelper>(parameters = { parametersOf("show_auto_reload", 1) })

    /**
     * This is a one-shot hook. handleNewPaymentMethod clears it on every new method and invokes it
     * only for the User source.
     */
    internal var onPaymentMethodUpdated: (() -> Unit)? = null

    /**
     * This is evaluated once, when the object is created. Later location changes do not alter it,
     * and every reset returns to this value.
     */
    private val defaultTabType: TabType =
        if (currLocation.value?.devices?.firstOrNull()?.deviceType == Device.Type.AC_GAME_DEVICE) TabType.ARCADE_TAB
        else TabType.LOCATION_TAB

    val fundingLevelList: StateFlow<List<FundingLevel>> = paymentRepo.fundingLevelList

    internal val _purchase = MutableStateFlow<Purchase?>(null)
    val purchase: StateFlow<Purchase?> = _purchase.asStateFlow()

    internal val _tabType = MutableStateFlow(defaultTabType)
    val tabType: StateFlow<TabType> = _tabType.asStateFlow()

    private val _returnToTab = MyMutableSharedFlow<TabType>()
    val returnToTab: SharedFlow<TabType> = _returnToTab.asSharedFlow()

    internal val _doPurchase = MyMutableSharedFlow<Purchase>()
    val doPurchase: SharedFlow<Purchase> = _doPurchase.asSharedFlow()

    internal val _autoReloadData = MutableStateFlow<AutoReloadData?>(null)
    val autoReloadData: StateFlow<AutoReloadData?> = _autoReloadData.asStateFlow()

    // Alerts of this handler; part 2's payment screens show them with AlertStateListener.
    private val _alert = MyMutableSharedFlow<CoreAlert>()
    val alert: SharedFlow<CoreAlert> = _alert.asSharedFlow()

    fun sendAlert(alert: CoreAlert) {
        _alert.tryEmit(alert)
    }

    // A failure alert as processFailure would show it (none for InvalidAuth), sent on this handler's alerts.
    private val defaultBaseFailureAction: (BaseFailure<BaseError>) -> Unit = {
        if (it.error !is BaseError.InvalidAuth) sendAlert(CoreAlert.Error(message = it.error.toAlert().message.desc()))
    }

    private val _selectedFundingLevelIndex = MutableStateFlow(0)
    val selectedFundingLevelIndex = _selectedFundingLevelIndex.asStateFlow()
    val selectedFundingLevel: FundingLevel
        get() {
            val levels = fundingLevelList.value
            // An index outside the list falls back to the first level. For example, index 5 with
            // three levels yields level 0.
            return levels.getOrNull(selectedFundingLevelIndex.value) ?: levels.first()
        }

    var currency: StateFlow<Currency> = paymentRepo.currency

    internal val _paymentMethod = MutableStateFlow<PaymentMethod?>(null)
    val paymentMethod = _paymentMethod.asStateFlow()
    private val paymentSelected: Boolean
        get() = paymentMethod.value != null

    // The threshold comes from the server value first, then the last funding level amount,
    // then 600. For example, no auto reload data and levels [1000, 2000] give 2000.
    internal val autoReloadMinAmount: Int
        get() = autoReloadData.value?.minAmountThreshold
                ?: fundingLevelList.value.lastOrNull()?.amount ?: 600

    private val autoReloadMinThreshold: String
        get() {
            val minAmount = autoReloadMinAmount
            return localeHandler.displayMoney(minAmount, currency.value)
        }

    val autoReloadBalanceMsg: StringDesc
        get() = CoreRes.strings.auto_reload_when_balance_falls.format(autoReloadMinThreshold)

    /**
     * With no user, or no wallet in the current currency, an empty wallet in that currency is
     * used.
     */
    val currWallet: Wallet
        get() = user.value?.getWallet(currency.value) ?: Wallet(currency.value)

    val hasJukebox: Boolean
        get() = FeatureManager.hasJukebox

    val hasTrivia: Boolean
        get() = FeatureManager.hasTrivia

    val hasArcade: Boolean
        get() = FeatureManager.hasArcade

    /**
     * OK only dismisses the dialog. Its resend button calls resendValidation.
     */
    private val notValidatedDialog: CoreAlert.Confirm = CoreAlert.Confirm(
        CoreRes.strings.emailvalidationtitle.desc(),
        CoreRes.strings.errorMessageaccountnotvalidMessage.desc(),
        CoreRes.strings.ok.desc(),
        CoreRes.strings.resend.desc(),
        onPosBtnClick = {},
        onNegBtnClick = { resendValidation() }
    )

    init {
        initialize()
        scope.launch {
            // This only emits when auto reload is enabled and its amount matches a funding level.
            // For example, amounts [1000, 2000, 5000] with an enabled amount of 2000 select index
            // 1. If auto reload is disabled or no amount matches, the current selection stays as
            // it is.
            _autoReloadData.combine(fundingLevelList) { autoReload, fundingLevels ->
                // Index of the funding level matching the enabled auto reload amount
                autoReload?.takeIf { it.enabled }
                    ?.let { data -> fundingLevels.indexOfFirst { it.amount == data.amount } }
                    ?.takeIf { it >= 0 }
            }.filterNotNull().collectLatest { index ->
                _selectedFundingLevelIndex.emit(index)
            }
        }

        loadAutoReloadData()
    }

    //region BaseHandler overrides
    override fun onLocationUpdated(location: Location?, isCheckIn: Boolean) {
        if (isCheckIn) {
            // paymentRepo follows the location on its own (onCheckInChanged). The new payment
            // device currency is compared with the current currency. Only a currency change
            // clears and refetches the payment method.
            resetLocationData(FeatureManager.paymentDevice?.currency != currency.value)
        }
        updateNavbar()
    }

    override fun onUserUpdated(user: User?, isLogin: Boolean) {
        // An updated user is checked for an auto reload; the navbar shows each refreshed balance.
        if (!isLogin) scope.launch { paymentRepo.onUserUpdated(userRepo.user) { updateNavbar() } }
        // Logging out clears the location state and also the payment method.
        if (user == null) resetLocationData(true)
        updateNavbar()
    }

    fun initialize(screen: PaymentScreen, dropInHandler: BaseDropInHandler) {
        updateDropInHandler(dropInHandler)
        scope.launch {
            navigate(screen)
        }
        scope.launch {
            getDefaultPaymentMethod()
        }
    }

    private fun resetLocationData(resetCurrencyData: Boolean) {
        resetScreenState()
        _purchase.value = null
        _tabType.value = defaultTabType
        if (resetCurrencyData) {
            // The method is cleared first, and the forced fetch assigns it directly. The Recent
            // and Default keep rules in handleNewPaymentMethod never see the method from the old
            // currency.
            _paymentMethod.value = null
            scope.launch {
                getDefaultPaymentMethod(forceUpdate = true)
            }
        }
    }
    //endregion

    //region Payment updates
    fun updateDropInHandler(dropInHandler: BaseDropInHandler) {
        // The collectors of the previous handler are cancelled first, so a replaced handler cannot
        // deliver payment methods and they are not handled twice.
        dropInJobs.forEach { it.cancel() }
        this.dropInHandler = dropInHandler
        dropInJobs = listOf(
            scope.launch {
                observePaymentMethod(dropInHandler)
            },
            scope.launch {
                observeProviders(dropInHandler)
            }
        )
    }

    /**
     * Handles a newly available payment method and updates the selected payment method accordingly.
     *
     * This function decides whether the new payment method is applied based on:
     * - The current state of auto-reload.
     * - The current screen (e.g., AutoReloadDetailsScreen).
     * - The source of the current and of the new payment method (User, Default, or Recent).
     *
     * A payment method with the "User" source is always applied, and the pending
     * `onPaymentMethodUpdated` callback is triggered afterwards.
     *
     * @param method The newly added or retrieved PaymentMethod to be processed.
     */
    internal fun handleNewPaymentMethod(method: PaymentMethod) {
        val updatePayment = { _paymentMethod.value = method }
        val autoReload = autoReloadData.value?.enabled.isTrue()
        val autoReloadScreen = screen.value == PaymentScreen.AutoReloadDetailsScreen
        val payMethodUser = _paymentMethod.value?.source == PaymentMethod.Source.User
        // The pending callback is taken and cleared before the source is checked, so it runs at
        // most once. A Recent or Default method arriving first drops the callback without running
        // it.
        val callback = onPaymentMethodUpdated
        onPaymentMethodUpdated = null
        when (method.source) {
            PaymentMethod.Source.Recent -> {
                // Keep an existing payment method while auto reload is enabled, the user picked it or the auto reload screen is shown
                val doNothing = (_paymentMethod.value != null) && (autoReload || payMethodUser || autoReloadScreen)
                if (!doNothing) updatePayment()
            }

            PaymentMethod.Source.Default -> {
                // Keep an existing payment method unless auto reload is enabled or the auto reload screen replaces a non-user one
                val doNothing = (_paymentMethod.value != null) && !autoReload && (payMethodUser || !autoReloadScreen)
                if (!doNothing) updatePayment()
            }

            PaymentMethod.Source.User -> {
                updatePayment()
                callback?.invoke()
            }

            else -> Unit
        }
    }
    //endregion

    //region BaseViewModel
    override fun onScreenChanged(state: PaymentScreen) {
        super.onScreenChanged(state)
        updateNavbar()
    }

    internal fun loadRequiredData() {
        scope.launch {
            getDefaultPaymentMethod()
        }
    }

    override fun onShow() {
        super.onShow()
        scope.launch {
            getDefaultPaymentMethod()
        }
    }
    //endregion

    //region Strings & Buttons
    val mainButton: DynamicButton
        get() = DynamicButton(
            title = if (paymentSelected) CoreRes.strings.add_funds.local() else CoreRes.strings.select_payment_method.local(),
            action = { if (paymentSelected) validateAndAddFunds() else showPaymentMethodUI() },
        )

    val paymentMethodButton: DynamicButton
        get() = when (paymentMethod.value?.type) {
            // For Google Pay and Apple Pay, the button only clears the local selection. The
            // repository is not called.
            PaymentType.GOOGLE_PAY, PaymentType.APPLE_PAY -> DynamicButton(
                title = CoreRes.strings.remove.local(),
                style = ButtonStyles.Text,
                action = { _paymentMethod.value = null }
            )

            else -> DynamicButton(
                title = CoreRes.strings.change.local(),
                style = ButtonStyles.Text,
                action = { showPaymentMethodUI() }
            )
        }

    private val autoReloadConfirmationScreen: PaymentScreen.AutoReloadConfirmationScreen
        get() = PaymentScreen.AutoReloadConfirmationScreen(
            DynamicScreenData(
                headerImage = CoreRes.images.coins.asImageDesc(),
                message = CoreRes.strings.auto_reload_confirmation_message.local(autoReloadMinThreshold),
                title = CoreRes.strings.auto_reload_confirmation_title.local(),
                buttons = listOf(
                    DynamicButton(
                        title = CoreRes.strings.auto_reload_confirm_button.local(),
                        action = { toggleAutoReload(true) }
                    ),
                    DynamicButton(
                        title = CoreRes.strings.auto_reload_no_thanks_button.local(),
                        style = ButtonStyles.Text,
                        action = { addFunds() }
                    )
                )
            )
        )

    internal fun exitReceiptScreen() {
        // The tab is emitted before resetLocationData, because the reset sets tabType back to
        // defaultTabType.
        _returnToTab.tryEmit(tabType.value)
        // Passing false keeps the selected payment method after the receipt is left.
        resetLocationData(false)
    }

    private val returnButton: DynamicButton
        get() = DynamicButton(
            title = when (tabType.value) {
                TabType.ARCADE_TAB -> CoreRes.strings.return_to_game_selection
                else -> when (FeatureManager.paymentDevice?.deviceType) {
                    Device.Type.AC_GAME_DEVICE -> CoreRes.strings.return_to_game_selection
                    else -> CoreRes.strings.return_to_music_selection
                }
            }.local(),
            style = ButtonStyles.Text,
            action = { exitReceiptScreen() }
        )

    private fun receiptButtonList(title: StringResource): List<DynamicButton> =
        listOf(
            DynamicButton(
                title = title.local(),
                action = ReceiptButtonListAction
            ),
            returnButton
        )

    private val receiptMessage: String
        get() = if (FeatureManager.paymentDevice?.deviceType == Device.Type.AC_GAME_DEVICE) {
            CoreRes.strings.receipt_nojuke_message.local(
                localeHandler.displayMoney(selectedFundingLevel.amount, currency.value),
                paymentMethod.value?.name ?: "",
                currLocation.value?.name ?: ""
            )
        } else {
            CoreRes.strings.receipt_message.local(
                selectedFundingLevel.credits,
                paymentMethod.value?.name ?: "",
                currLocation.value?.name ?: ""
            )
        }

    internal val receiptScreen: PaymentScreen.ReceiptScreen
        get() = PaymentScreen.ReceiptScreen(
            DynamicScreenData(
                title = CoreRes.strings.transaction_successful.local(),
                message = receiptMessage,
                buttons = when (_purchase.value?.type) {
                    Purchase.Type.FREE_PLAY, Purchase.Type.NORMAL -> receiptButtonList(CoreRes.strings.play_song)
                    Purchase.Type.PRIORITY -> receiptButtonList(CoreRes.strings.play_priority_song)
                    Purchase.Type.VIDEO, Purchase.Type.VIDEO_FREE_PLAY -> receiptButtonList(CoreRes.strings.play_video)
                    Purchase.Type.VIDEO_PRIORITY -> receiptButtonList(CoreRes.strings.play_priority_video)
                    Purchase.Type.AC_GAME -> receiptButtonList(CoreRes.strings.play_now)
                    // Without a purchase, a single return button is shown in the default style
                    // instead of two buttons.
                    null -> returnButton.copy(style = ButtonStyles.Default).asList()
                }
            )
        )
    //endregion

    //region Navigation and Helpers
    private fun showMissingDataError() {
        loadRequiredData()
        sendAlert(
            CoreAlert.Error(
                message = CoreRes.strings.error_general_message.format("Required data is missing"),
            )
        )
    }

    internal fun showMissingPaymentMethodError(action: () -> Unit = { showPaymentMethodUI() }) {
        sendAlert(
            CoreAlert.Error(
                message = CoreRes.strings.error_general_message.format("Failed authorize payment. Please try again."),
                onClose = action
            )
        )
    }

    internal fun showPaymentMethodUI() {
        paymentRepo.providers.value?.dropInProvider?.let { provider ->
            if (autoReloadData.value?.enabled.isTrue()) {
                // With auto reload enabled, the method chosen in the drop-in is sent to the server
                // as the auto reload payment once it arrives with the User source. This replaces
                // any callback that was already set.
                onPaymentMethodUpdated = { autoReloadData.value?.let { updateAutoReload(it) } }
            }
            dropInHandler.triggerShowDropIn(
                provider.supports3ds,
                !provider.hasVenmo
            )
        } ?: showMissingDataError()
    }
    //endregion

    //region API Methods
    internal fun resendValidation() {
        scope.launch {
            userRepo.resendValidation().processWith(
                onFailure = defaultBaseFailureAction,
                onSuccess = {
                    sendAlert(
                        CoreAlert.Ok(
                            title = CoreRes.strings.gm_verification_title.desc(),
                            message = CoreRes.strings.gm_verification_title.format(
                                user.value?.email ?: ""
                            ),
                        )
                    )
                }
            )
        }
    }

    /**
     * Sets the default payment method for the user's funding operations.
     *
     * This function takes the currently selected payment method, and if one exists,
     * it passes its nonce and postal code to the payment repository
     * to update the server-side default payment method.
     *
     * If no payment method is selected (`paymentMethod.value` is null),
     * a [BaseFailure] with [BaseError.InvalidRequest] is returned.
     *
     * @return A [Completed] with the result of the repository call,
     * or [BaseFailure] with [BaseError.InvalidRequest] if no payment method is selected.
     */
    internal suspend fun setDefaultPaymentMethod(): Completed<Unit> {
        // With no selected method, the failure is returned without calling the repository.
        return paymentMethod.value?.let { method ->
            paymentRepo.setDefaultPaymentMethod(method.nonce, method.postalCode)
        } ?: BaseFailure(BaseError.InvalidRequest)
    }

    /**
     * Sets the balance and bonus for a specified player account.
     *
     * @param playerId The ID of the player for whom the funds are being set.
     * @param authentication The authentication token for the request.
     * @param balance The balance to set on the wallet.
     * @param vCoinBalance The bonus balance to set on the wallet.
     * @param currency The currency code for the funds (defaults to "USD").
     */
    fun setFunds(
        playerId: Int,
        authentication: String,
        balance: Int,
        vCoinBalance: Int,
        currency: String = "USD"
    ) {
        scope.launch {
            // The signed-in player is funded; playerId and authentication are not sent.
            paymentRepo.setFunds(
                balance = balance,
                vCoinBalance = vCoinBalance,
                currency = Currency.valueOf(currency)
            ).processWith(
                onFailure = defaultBaseFailureAction,
                onSuccess = {
                    sendAlert(
                        CoreAlert.Ok(
                            title = CoreRes.strings.upgrade_success.desc(),
                            message = CoreRes.strings.errorAddFundsSuccessMessage.desc(),
                        )
                    )
                }
            )
        }
    }

    /**
     * Validates the current funding action and proceeds to add funds or navigate to the auto-reload confirmation.
     *
     * This function performs several checks before proceeding:
     * - Ensures a payment method is selected; otherwise, shows an error via [showMissingPaymentMethodError].
     * - Checks if the user's account is validated; if not, prompts for validation with [notValidatedDialog].
     * - Enforces the maximum wallet limit (`5000` cents); if the new amount exceeds the limit, an error is shown.
     * - Uses [showAutoReloadHelper] to determine if the auto-reload confirmation screen should be shown while
     * auto-reload is not enabled. If so, it navigates to [autoReloadConfirmationScreen] and returns.
     * - If none of the above conditions prevent the action, it proceeds to call the internal [addFunds] function.
     */
    fun validateAndAddFunds() {
        paymentMethod.value ?: return showMissingPaymentMethodError()
        if (fundingLevelList.value.isEmpty()) return showMissingDataError()
        if (user.value?.accountValidated.falseOrNull()) return sendAlert(notValidatedDialog)
        // The 5000 limit applies to the balance after funding. For example, a balance of 4500 plus
        // a level of 1000 gives 5500, which is rejected. A balance of 4000 plus 1000 gives exactly
        // 5000, which is allowed.
        if ((currWallet.balance + selectedFundingLevel.amount) > 5000) return sendAlert(
            CoreAlert.Error(
                message = CoreRes.strings.errorAddFundsLimitMessage.format(
                    localeHandler.displayMoney(5000, currency.value)
                )
            )
        )
        // The helper is called first, so its counter advances on every attempt that gets this far,
        // even when auto reload is already enabled and the confirmation screen is skipped.
        if (showAutoReloadHelper.incrementAndCheck(1, 4)
            && !_autoReloadData.value?.enabled.isTrue()
        ) return navigate(autoReloadConfirmationScreen)

        addFunds()
    }

    /**
     * Adds the selected funding level to the user's wallet using the current payment method.
     *
     * If no payment method is selected, an error is shown via [showMissingPaymentMethodError].
     */
    internal fun addFunds() {
        val currentMethod = paymentMethod.value ?: return showMissingPaymentMethodError()
        scope.launch {
            // The repository updates the wallet; the receipt's play button emits the purchase.
            addFundsWith(currentMethod)
        }
    }

    /**
     * Validates the presence of a payment nonce and executes a callback action.
     *
     * This function ensures that a valid nonce exists for the current
     * payment method before proceeding. It covers these scenarios:
     * 1. If no payment method is selected, it shows an error and does not execute the action.
     * 2. If a payment method exists but its nonce is empty, it asks the drop-in handler for a nonce
     * for that payment method. It also sets an `onPaymentMethodUpdated`
     * callback to execute the action once the nonce is acquired.
     * 3. If a valid nonce already exists, it immediately executes the provided action.
     *
     * @param action The callback function to execute once a valid nonce is confirmed.
     */
    internal fun validateNonce(action: () -> Unit) {
        val currentMethod = paymentMethod.value ?: return showMissingPaymentMethodError()
        if (currentMethod.nonce.isEmpty()) {
            paymentRepo.providers.value?.dropInProvider?.let { provider ->
                onPaymentMethodUpdated = {
                    action()
                    onPaymentMethodUpdated = null
                }
                // The existing method is passed so the drop-in returns a nonce for it. The action
                // runs when that result comes back through dropInResponse as a User method.
                dropInHandler.getNonceForPayment(
                    provider.supports3ds,
                    !provider.hasVenmo,
                    currentMethod
                )
            } ?: showMissingDataError()
        } else action()
    }

    /**
     * Updates the auto-reload configuration for the user's wallet.
     *
     * This function launches the update operation with a loading indicator and sends the new
     * configuration to the payment repository. The data the server returns is stored.
     *
     * @param autoReloadData The new auto-reload data to be applied to the server.
     */
    fun updateAutoReload(autoReloadData: AutoReloadData) {
        launchWithLoading {
            paymentRepo.setAutoReload(autoReloadData).processWith(
                onFailure = defaultBaseFailureAction,
                onSuccess = { success ->
                    _autoReloadData.value = success
                }
            )
        }
    }

    /**
     * Toggles the auto-reload functionality for the user's account.
     *
     * This function handles the logic for enabling or disabling auto-reload, performing several
     * necessary checks and showing error alerts if any preconditions are not met.
     *
     * @param enabled A boolean flag indicating whether to enable or disable auto-reload.
     */
    fun toggleAutoReload(enabled: Boolean) {
        // Disabling skips every check and sends amount 0 for the current currency.
        if (!enabled) updateAutoReload(
            AutoReloadData(false, currency.value, 0, minAmountThreshold = autoReloadMinAmount)
        ) else when {
            // Is there funding level options?
            fundingLevelList.value.isEmpty() -> {
                sendAlert(
                    CoreAlert.Error(message = CoreRes.strings.auto_reload_enable_information.desc())
                )
            }
            // Is there a payment method defined?
            !paymentSelected -> sendAlert(
                CoreAlert.Error(
                    message = CoreRes.strings.paymentmethodempty.desc(),
                    onClose = {
                        onPaymentMethodUpdated = { toggleAutoReload(enabled) }
                        showPaymentMethodUI()
                    }
                )
            )
            // Is the user account validated?
            user.value?.accountValidated.falseOrNull() -> {
                sendAlert(notValidatedDialog)
            }
            // If no issues to block action, perform toggle
            else -> {
                // Sets the payment method as default where needed, then enables auto reload for
                // the selected funding level.
                launchWithLoading(call = ToggleAutoReloadTask(enabled))
            }
        }
    }

    internal fun setFundingLevelIndex(index: Int) {
        _selectedFundingLevelIndex.value = index
    }
    //endregion

    /**
     * Selects a funding level. While auto-reload is enabled, a change of its amount needs
     * confirmation; on the auto-reload details screen the user is asked to enable auto-reload.
     */
    fun onClickFundingLevel(index: Int) {
        val data = autoReloadData.value
        // Without auto reload data, selection is never gated by a dialog.
        if (data == null) {
            setFundingLevelIndex(index)
            return
        }
        // An index outside the funding level list is ignored.
        val amount = fundingLevelList.value.getOrNull(index)?.amount ?: return
        if (data.enabled) {
            // Choosing the level that matches the current auto reload amount does nothing.
            if (data.amount == amount) return
            sendAlert(
                CoreAlert.Confirm(
                    CoreRes.strings.confirm_change.desc(),
                    CoreRes.strings.add_funds_change_dialog.format(
                        AppConfig.appCompanyShort,
                        fundingLevelList.value[index].displayPrice,
                        selectedFundingLevel.displayPrice
                    ),
                    onPosBtnClick = {
                        setFundingLevelIndex(index)
                        updateAutoReload(data.copy(amount = fundingLevelList.value[index].amount))
                    }
                )
            )
        } else if (screen.value is PaymentScreen.AutoReloadDetailsScreen) {
            sendAlert(
                CoreAlert.Confirm(
                    CoreRes.strings.enable_auto_reload_title.desc(),
                    CoreRes.strings.enable_auto_reload.desc(),
                    CoreRes.strings.enable.desc(),
                    CoreRes.strings.notNow.desc(),
                    onPosBtnClick = {
                        setFundingLevelIndex(index)
                        toggleAutoReload(true)
                    }
                )
            )
        } else {
            setFundingLevelIndex(index)
        }
    }

    fun updatePurchase(purchase: Purchase?) {
        _purchase.value = purchase
    }

    fun updateTabType(tab: TabType) {
        _tabType.value = tab
    }

    /**
     * Fetches the user's auto-reload settings.
     *
     * This function launches an asynchronous job to retrieve the necessary data from the
     * `paymentRepo`. It processes the result using `processWith`:
     * - **On Failure:** Nothing is done.
     * - **On Success:** It emits the updated auto-reload settings.
     */
    internal fun loadAutoReloadData() {
        scope.launch {
            paymentRepo.getAutoReload().processWith<BaseFailure<*>>(
                onFailure = { },
                onSuccess = { data ->
                    _autoReloadData.value = data
                }
            )
        }
    }

    /**
     * Updates the navigation bar with the current location and the player's balance information.
     *
     * The subtitle shows the credits (and bonus credits) of the music device together with
     * the cash balance, or only the cash balance when no music device is available.
     * The resulting `NavBar` is set on `_navBar` depending on the current screen.
     */
    internal fun updateNavbar() {
        val location = currLocation.value
        // Without a music device, both credits and bonus are null, and the subtitle is the cash
        // balance alone.
        val credits = FeatureManager.musicDevice?.convertPenniesToCredits(currWallet.balance)
        val bonus = FeatureManager.musicDevice?.let { location?.bonusCredits }
        val balance = localeHandler.displayMoney(
            amount = currWallet.balance,
            currency = currency.value,
            withDecimals = false
        )
        val navbar = NavBar(
            title = location?.name ?: "",
            subtitle = if (credits != null && bonus != null) {
                // A bonus of 0 uses the shorter string without bonus credits.
                if (bonus == 0)
                    CoreRes.strings.credits_balance_amount.local(
                        credits,
                        localeHandler.displayMoney(
                            amount = currWallet.balance,
                            currency = currency.value,
                            withDecimals = false
                        )
                    ) else CoreRes.strings.credits_bonus_balance.local(
                    credits, bonus,
                    localeHandler.displayMoney(
                        amount = currWallet.balance,
                        currency = currency.value,
                        withDecimals = false
                    )
                )
            } else balance
        )
        when (screen.value) {
            // The add funds screen shows the navbar without its subtitle.
            PaymentScreen.AddFundsScreen -> _navBar.value = navbar.copy(subtitle = "")
            is PaymentScreen.AutoReloadConfirmationScreen -> _navBar.value = navbar
            is PaymentScreen.ReceiptScreen -> _navBar.value = NavBar(
                title = CoreRes.strings.new_balance.local(),
                subtitle = balance
            )
            PaymentScreen.AutoReloadDetailsScreen -> _navBar.value = NavBar(
                CoreRes.strings.autoreloadtitle.local(),
                balance,
                { onBackClick() },
                null,
                null
            )
            else -> {}
        }
    }

    /**
     * A forced update assigns the method directly, bypassing the source rules. Failures leave the
     * current method as it is.
     */
    internal suspend fun getDefaultPaymentMethod(forceUpdate: Boolean = false): Completed<PaymentMethod> =
        paymentRepo.getDefaultPaymentMethod().processWith<BaseFailure<*>>(
            onFailure = { },
            onSuccess = { method ->
                if (forceUpdate) _paymentMethod.value = method else handleNewPaymentMethod(method)
            }
        )
    //endregion


    // Index of the funding level whose amount matches the auto-reload amount, or null if none matches.
    private fun fundingLevelIndexFor(data: AutoReloadData?, list: List<FundingLevel>): Int? {
        updateNavbar()
        return if (data == null) {
            null
        } else {
            // indexOfFirst gives -1 when no amount matches, and takeIf turns that into null. When
            // several levels share the amount, the first one wins.
            list.indexOfFirst { it.amount == data.amount }.takeIf { it >= 0 }
        }
    }

    private fun selectFundingLevelIndex(index: Int) {
        _selectedFundingLevelIndex.value = index
    }

    private object DefaultPaymentMethodFailureHandler : (BaseFailure<BaseError>) -> Unit {
        override fun invoke(failure: BaseFailure<BaseError>) {
            when (failure.error) {
                BaseError.InvalidResponse -> {
                    // An InvalidResponse clears the stored method unless that method's nonce is
                    // empty. Every other error goes to processFailure.
                    val noDefaultPaymentMethod = _paymentMethod.value?.nonce == ""
                    if (!noDefaultPaymentMethod) {
                        _paymentMethod.value = null
                    }
                }
                else -> {
                    processFailure(failure)
                }
            }
        }
    }

    private class DefaultPaymentMethodHandler(private val forceUpdate: Boolean) : (PaymentMethod) -> Unit {
        override fun invoke(network: PaymentMethod) {
            handleNewPaymentMethod(
                network.copy(
                    source = if (forceUpdate) PaymentMethod.Source.User else PaymentMethod.Source.Default
                )
            )
        }
    }

    private class UpdatePaymentAction(private val method: PaymentMethod) : () -> Unit {
        override fun invoke() {
            // updateMatching gets the current value, which may be null.
            _paymentMethod.value = method.updateMatching(_paymentMethod.value)
        }
    }

    private fun navigateToStart(startScreen: PaymentScreen) {
        navigate(startScreen)
    }

    private suspend fun addFundsWith(paymentMethod: PaymentMethod) {
        updateIsLoading(LoadingStatus.Spinner)

        // executePayment runs only after initPayment succeeds. The receipt opens only when both
        // succeed, and either failure goes through processFailure.
        processFailure(paymentRepo.initPayment(selectedFundingLevel, paymentMethod.type))
            .doSuccess { paymentId ->
                processFailure(paymentRepo.executePayment(paymentId ?: return@doSuccess, paymentMethod.nonce, paymentMethod.postalCode,
                    selectedFundingLevel.amount, paymentMethod.type.displayName))
                    .doSuccess {
                        navigate(receiptScreen)
                    }
            }
        // The loading flag is cleared whether the payment succeeded or failed.
        updateIsLoading(LoadingStatus.None)
    }

    private object AutoReloadConfirmationAddFunds : () -> Unit {
        override fun invoke() {
            addFunds()
        }
    }

    private object AutoReloadConfirmationAlert : () -> Unit {
        override fun invoke() {
            sendAlert(
                CoreAlert.Confirm(
                    CoreRes.strings.auto_reload_confirmation_dialog_title.desc(),
                    CoreRes.strings.auto_reload_confirmation_dialog_message.format(selectedFundingLevel.displayPrice),
                    CoreRes.strings.auto_reload_confirmation_dialog_positive_button.desc(),
                    CoreRes.strings.auto_reload_confirmation_dialog_negative_button.desc(),
                    {
                        // The positive button turns auto-reload on for the selected amount, in the
                        // current currency and with today's date, before the receipt opens.
                        updateAutoReload(
                            AutoReloadData(
                                true,
                                currency.value,
                                selectedFundingLevel.amount,
                                BaseLocaleHandler.nowForType(DateFormatType.DisplayMonthDayYear),
                                autoReloadMinAmount
                            )
                        )
                        navigate(receiptScreen)
                    }
                )
            )
        }
    }
}
