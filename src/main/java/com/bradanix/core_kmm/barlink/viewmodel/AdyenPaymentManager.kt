/*
 * Coordinates Adyen-based wallet funding as a process-wide singleton: it keeps funding levels, the
 * selected level index, the chosen stored payment method and the latest Adyen responses as state
 * flows. The init block wires those flows together. Changes to auto-reload data or funding levels
 * re-derive the selected index, currency changes after the first reset location state, and every
 * payment response is passed on for handling. UI entry points such as addFunds,
 * showPaymentMethodUI, toggleAutoReload and onClickFundingLevel check their preconditions and show
 * alerts before they launch requests on the shared scope. Request work runs asynchronously, mostly
 * behind a spinner, and results arrive back through the flows.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AdyenPaymentMethodResponse
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.AdyenPaymentRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.barlink.util.processFailure
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.orZero

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * A Kotlin object, so every caller shares one set of flows and one scope; the repositories are
 * resolved lazily through Koin on first access.
 */
object AdyenPaymentManager : ScopeHolder(), IPaymentManager {

    internal val paymentRepo by inject<PaymentRepo>()
    internal val adyenPaymentRepo by inject<AdyenPaymentRepo>()
    internal val userRepo by inject<UserRepo>()
    private val localeHandler by inject<BaseLocaleHandler>()

    /**
     * The same flow instance the payment repository exposes, so updates made by the repository
     * appear here directly.
     */
    override val fundingLevelList = paymentRepo.fundingLevelList
    /**
     * Replaced only through updateDropInHandler; while it is null, showPaymentMethodUI passes
     * validation and the limit check but opens nothing.
     */
    internal var dropInHandler: BaseDropInHandler? = null

    /**
     * Readable by anyone, but only code in this module can assign it.
     */
    var adyenClientKey = ""
        internal set
    var returnUrl = ""

    override val autoReloadData = paymentRepo.autoReloadData
    /**
     * Index into fundingLevelList, starting at 0. It is written both by setFundingLevelIndex and
     * by the combined auto-reload/funding-level collector in init, so the last writer wins.
     */
    internal val _selectedFundingLevelIndex = MutableStateFlow(0)
    override val selectedFundingLevelIndex = _selectedFundingLevelIndex.asStateFlow()

    override val currency = paymentRepo.currency
    override var receiptPaymentMethodName: String? = null
        internal set
    internal var transactionId: Int? = null
    internal val _paymentMethod = MutableStateFlow<PaymentMethod?>(null)
    override val paymentMethod = _paymentMethod.asStateFlow()
    /**
     * Retry hook set by toggleAutoReload when the user has to pick a payment method before
     * auto-reload can be enabled.
     */
    internal var onPaymentMethodUpdated: (() -> Unit)? = null

    internal val _paymentMethodResponse = MutableStateFlow<AdyenPaymentMethodResponse?>(null)
    val paymentMethodResponse = _paymentMethodResponse.asStateFlow()

    internal val _paymentResponse = MutableStateFlow<AdyenPaymentResponse?>(null)
    val paymentResponse = _paymentResponse.asStateFlow()

    /**
     * Falls back in steps: an index out of range yields the first level. An empty list shows the
     * missing-data alert, starts a reload and returns a zero-amount level. For example, with three
     * levels and index 5, level 0 is returned. Every read against an empty list sends another
     * alert.
     */
    override val selectedFundingLevel: FundingLevel
        get() = fundingLevelList.value.getOrNull(selectedFundingLevelIndex.value)
            ?: fundingLevelList.value.firstOrNull()
            ?: run {
                showMissingDataError()
                FundingLevel(0, 0, currency = currency.value)
            }

    override val paymentSelected get() = paymentMethod.value != null
    /**
     * Uses the saved minimum threshold if there is one, otherwise the amount of the last funding
     * level, otherwise the fixed 700. The result is formatted in the current currency.
     */
    override val autoReloadMinThreshold: String
        get() =
            localeHandler.displayMoney(
                autoReloadData.value?.minAmountThreshold
                    ?: fundingLevelList.value.lastOrNull()?.amount
                    ?: 700,
                currency.value,
            )
    override val autoReloadBalanceMsg
        get() = local(CoreRes.strings.auto_reload_when_balance_falls, autoReloadMinThreshold)

    /**
     * Starts from the user's wallet for the current currency, or an empty wallet when there is no
     * user or no such wallet. It adds the location's cash promo balance (zero without a location)
     * and returns the copy.
     */
    override val currWallet: Wallet
        get() {
            val wallet = userRepo.user.value?.getWallet(currency.value) ?: Wallet(currency = currency.value)
            return wallet.copy(balance = wallet.balance + (FeatureManager.location?.cashPromoBalance.orZero()).toInt())
        }

    /**
     * Re-read from CoreNavigator on every access, so it always reflects the screen handler that is
     * current at call time.
     */
    internal val handler: MyNavigationScreenHandler<*>
        get() = CoreNavigator.currHandler

    /**
     * Decides the button text and the funding-level click behaviour; true only while the current
     * handler is an AccountHandler.
     */
    private val isAutoReloadScreen: Boolean
        get() = handler is AccountHandler

    init {
        scope.launch {
            // combine emits whenever either source changes. Null results from selectedFundingIndex
            // are filtered out, so in that case the current index is kept.
            combine(autoReloadData, fundingLevelList, ::selectedFundingIndex)
                .filterNotNull()
                .collectLatest(::setSelectedFundingLevelIndex)
        }

        scope.launch {
            // drop(1) skips the currency already held at start-up, so location state resets only
            // on an actual currency change.
            paymentRepo.currency.drop(1).collectLatest(::resetLocationOnCurrency)
        }

        // Called after the two collectors are launched; the same routine runs again on every
        // login.
        initialize()

        scope.launch {
            // No filterNotNull here, so the handler also receives the null values written before
            // each new request.
            paymentResponse.collectLatest(::handleExecutePaymentResponse)
        }
    }

    private fun initialize() {
        loadAutoReloadData()
        scope.launch {
            initializeAdyenInfo()
        }
    }

    fun loadPaymentMethods() {
        scope.launch {
            fetchPaymentMethods()
        }
    }

    fun executePayment(paymentMethodJson: Map<String, Any?>, returnUrl: String) {
        // Clearing first matters because StateFlow does not re-emit a value equal to the current
        // one. The reset ensures a response equal to the previous one still reaches the collector
        // in init.
        _paymentResponse.value = null

        launchWithLoading {
            executePaymentRequest(paymentMethodJson, returnUrl)
        }
    }

    fun onAdditionalDetails(details: String, paymentData: String) {
        // Cleared for the same reason as in executePayment, so the details response is always
        // delivered as a new emission.
        _paymentResponse.value = null

        launchWithLoading {
            submitAdditionalDetails(details, paymentData)
        }
    }

    /**
     * Logout clears the chosen method, the location state and the payment-method response, which
     * also makes showAutoReload return false until methods are fetched again.
     */
    override fun onUserStateChanged(state: UserState) {
        when (state) {
            is UserState.Login -> initialize()
            is UserState.Updated -> scope.launch { onUserUpdated() }
            is UserState.Logout -> {
                resetLocationData()
                _paymentMethodResponse.value = null
            }

            is UserState.None -> {}
        }
    }

    internal fun resetLocationData() {
        // The chosen method is cleared synchronously; the rest of the location state is cleared
        // later on the scope.
        _paymentMethod.value = null
        scope.launch {
            clearLocationState()
        }
    }

    override fun updateDropInHandler(dropInHandler: BaseDropInHandler) {
        // Comparing with equality avoids re-running the update block when the same handler is
        // registered again.
        if (this.dropInHandler == dropInHandler) return
        this.dropInHandler = dropInHandler
        scope.launch(block = updateDropInHandlerBlock(dropInHandler))
    }

    /**
     * Auto-reload is offered only once the fetched payment methods include a default stored method
     * id.
     */
    override fun showAutoReload(): Boolean = paymentMethodResponse.value?.defaultPaymentMethodId != null

    private fun loadRequiredData(force: Boolean = false) {
        // Without a current location this does nothing, including when it is called from
        // showMissingDataError.
        FeatureManager.location?.let { location ->
            scope.launch {
                loadRequiredDataFor(force, location)
            }
        }
    }

    /**
     * The auto-reload load and the required-data load only launch coroutines and return at once;
     * only getPlayerFunds is awaited. force affects only the required-data load.
     */
    override suspend fun loadData(force: Boolean) {
        loadAutoReloadData()
        loadRequiredData(force)
        userRepo.getPlayerFunds()
    }

    /**
     * Built anew on each access. On the auto-reload screen, or when auto-reload is enabled, it
     * reads "change" and opens the payment method list sheet. Otherwise it reads "change pay" and
     * opens the drop-in directly.
     */
    override val paymentMethodButton: DynamicButton
        get() =
            DynamicButton(
                title =
                    if (isAutoReloadScreen) {
                        local(CoreRes.strings.change)
                    } else if (!autoReloadData.value?.enabled.isTrue()) {
                        local(CoreRes.strings.change_pay)
                    } else {
                        local(CoreRes.strings.change)
                    },
                style = ButtonStyles.Text,
                action = {
                    if (isAutoReloadScreen) {
                        CoreNavigator.showBottomSheet(BottomSheet.PaymentMethodList)
                    } else if (!autoReloadData.value?.enabled.isTrue()) {
                        showPaymentMethodUI()
                    } else {
                        CoreNavigator.showBottomSheet(BottomSheet.PaymentMethodList)
                    }
                },
            )

    private fun showMissingDataError() {
        // Triggers a non-forced reload of required data before alerting, so a later read may find
        // the levels populated.
        loadRequiredData()
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = local(CoreRes.strings.error),
                message =
                    local(
                        CoreRes.strings.error_general_message,
                        local(CoreRes.strings.errorMissingRequiredData),
                    ),
            ),
        )
    }

    /**
     * The OK button runs the caller's action; addFunds uses it to reopen the payment UI.
     */
    override fun showMissingPaymentMethodError(action: () -> Unit) {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = local(CoreRes.strings.error),
                message =
                    local(
                        CoreRes.strings.error_general_message,
                        local(CoreRes.strings.errorFailedToAuthorize),
                    ),
                positiveButton =
                    DynamicButton(local(CoreRes.strings.ok)) {
                        action()
                    },
            ),
        )
    }

    override fun showOfflineJukeboxError(action: () -> Unit) {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = local(CoreRes.strings.error),
                message = local(CoreRes.strings.error_message_funding_levels),
                positiveButton =
                    DynamicButton(local(CoreRes.strings.exit)) {
                        action()
                    },
            ),
        )
    }

    override fun showPaymentMethodUI() {
        // Nothing happens unless the current handler validates the user.
        if (handler.verifyUserValidation()) {
            // The wallet balance after adding funds may not exceed 5000
            if ((currWallet.balance + selectedFundingLevel.amount) > 5000) {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message =
                            local(
                                CoreRes.strings.errorAddFundsLimitMessage,
                                localeHandler.displayMoney(
                                    5000,
                                    paymentRepo.currency.value,
                                ),
                            ),
                    ),
                )
                return
            }
            dropInHandler?.triggerShowDropIn(false, false)
        }
    }

    override fun validateNonce(action: () -> Unit) {
        // No check is made; the action always runs at once.
        action()
    }

    internal fun updateAutoReload(
        autoReloadData: AutoReloadData,
        goToReceipt: Boolean = false,
    ) {
        // Runs the update behind the default spinner; the call returns before the request
        // completes.
        launchWithLoading {
            updateAutoReloadRequest(autoReloadData, goToReceipt)
        }
    }

    override fun toggleAutoReload(
        enabled: Boolean,
        goToReceipt: Boolean,
    ) {
        // The last funding level's amount serves both as the disable threshold and as the enable
        // amount. For levels 20, 50 and 100 this is 100, and 0 when the list is empty.
        val autoReloadAmount = fundingLevelList.value.lastOrNull()?.amount.orZero()
        when {
            // Disabling is checked first, so it needs neither funding levels nor a payment method;
            // it sends amount 0 with the threshold above.
            !enabled -> updateAutoReload(
                AutoReloadData(
                    enabled = false,
                    currency = currency.value,
                    amount = 0,
                    minAmountThreshold = autoReloadAmount.toInt(),
                ),
                goToReceipt,
            )

            // Enabling requires at least one funding level.
            fundingLevelList.value.isEmpty() -> {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = local(CoreRes.strings.auto_reload_enable_information),
                    ),
                )
            }

            !paymentSelected -> {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = local(CoreRes.strings.paymentmethodempty),
                        positiveButton =
                            DynamicButton(
                                title = local(CoreRes.strings.ok),
                            ) {
                                // Stores a retry that calls toggleAutoReload again without
                                // goToReceipt, then opens the payment UI so the user can choose a
                                // method.
                                onPaymentMethodUpdated = {
                                    toggleAutoReload(enabled)
                                }
                                showPaymentMethodUI()
                            },
                    ),
                )
            }

            else -> {
                // Validation goes through CoreNavigator here rather than through the current
                // handler.
                if (CoreNavigator.verifyUserValidation()) {
                    launchWithLoading {
                        toggleAutoReloadRequest(enabled, autoReloadAmount.toInt(), goToReceipt)
                    }
                }
            }
        }
    }

    private fun setFundingLevelIndex(index: Int) {
        _selectedFundingLevelIndex.value = index
    }

    fun setDefaultPaymentMethod(method: PaymentMethod) {
        // Updated locally before the save is launched, so the UI reflects the choice even while
        // the save is still pending.
        _paymentMethod.value = method

        scope.launch {
            saveDefaultPaymentMethod(method)
        }
    }

    /**
     * Failures go through processFailure; on success the payment methods are reloaded. The
     * Completed result is returned to the caller either way.
     */
    suspend fun deletePaymentMethod(storedPaymentMethodId: String): Completed<Unit> =
        adyenPaymentRepo
            .deletePaymentMethod(storedPaymentMethodId)
            .processFailure()
            .doSuccess {
                reloadPaymentMethodsAfterDelete(it)
            }

    override fun onClickFundingLevel(index: Int) {
        // Inside apply, enabled, amount and copy refer to the current auto-reload data. With no
        // auto-reload data loaded, the click only selects the index. An index outside the level
        // list is ignored entirely.
        autoReloadData.value?.apply {
            fundingLevelList.value.getOrNull(index)?.amount?.let {
                // With auto-reload disabled: on the auto-reload screen the user is asked to enable
                // it, and confirming selects the level and enables it. Elsewhere the level is
                // simply selected.
                if (!enabled) {
                    if (isAutoReloadScreen) {
                        CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                title = local(CoreRes.strings.enable_auto_reload_title),
                                message = local(CoreRes.strings.enable_auto_reload),
                                positiveButton =
                                    DynamicButton(
                                        title = local(CoreRes.strings.enable),
                                    ) {
                                        setFundingLevelIndex(index)
                                        toggleAutoReload(true)
                                    },
                                negativeButton = DynamicButton(local(CoreRes.strings.notNow), style = ButtonStyles.Text),
                            ),
                        )
                    } else {
                        // only select funding level
                        setFundingLevelIndex(index)
                    }
                } else if (amount != it) {
                    // Only when auto-reload is on and the clicked amount differs from the saved
                    // one. The message shows the clicked level's price and then the currently
                    // selected level's price. Clicking the already-saved amount does nothing.
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = local(CoreRes.strings.confirm_change),
                            message =
                                local(
                                    CoreRes.strings.add_funds_change_dialog,
                                    AppConfig.appCompanyShort,
                                    fundingLevelList.value[index].displayPrice,
                                    selectedFundingLevel.displayPrice,
                                ),
                            positiveButton =
                                DynamicButton(local(CoreRes.strings.confirm)) {
                                    setFundingLevelIndex(index)
                                    // selectedFundingLevel is read after the index change, so the
                                    // saved amount is the clicked level's amount.
                                    updateAutoReload(copy(amount = selectedFundingLevel.amount))
                                },
                            negativeButton = DynamicButton(local(CoreRes.strings.cancel), style = ButtonStyles.Text),
                        ),
                    )
                }
            }
        } ?: run {
            setFundingLevelIndex(index)
        }
    }

    private fun loadAutoReloadData() {
        scope.launch {
            loadAutoReloadRequest()
        }
    }

    /**
     * Wraps a suspend call in runWithLoading on the shared scope, showing the spinner by default,
     * and returns without waiting.
     */
    private fun launchWithLoading(
        status: LoadingStatus = LoadingStatus.Spinner,
        call: suspend CoroutineScope.() -> Unit,
    ) {
        scope.launch {
            runWithLoading(status, call)
        }
    }

    override fun addFunds(
        user: User?,
        validateNonce: Boolean,
    ) {
        val paymentMethod = _paymentMethod.value
        // Without a chosen method, the error alert's OK button opens the payment UI instead of
        // paying.
        if (paymentMethod == null) {
            showMissingPaymentMethodError {
                showPaymentMethodUI()
            }
            return
        }

        val paymentMethodJson =
            buildMap<String, Any?> {
                put("storedPaymentMethodId", paymentMethod.id)
                put("type", paymentMethod.serverType)
                put("name", paymentMethod.name)
            }

        executePayment(paymentMethodJson, returnUrl)
    }
}
