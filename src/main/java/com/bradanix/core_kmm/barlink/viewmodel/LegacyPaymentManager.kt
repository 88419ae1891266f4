/*
 * Drives the payment and auto-reload state of a screen by joining PaymentRepo and UserRepo data, a
 * drop-in payment UI handler, and alerts sent through CoreNavigator. Funding levels, auto-reload
 * data and currency come from the repository as flows, while the selected level index and the
 * current payment method are held here. Every incoming payment method, whether from the drop-in
 * handler or a default-method fetch, passes through handleNewPaymentMethod, which decides by
 * source whether it replaces the current one. The one-shot onPaymentMethodUpdated callback lets
 * actions such as enabling auto reload resume after the user picks a method. All asynchronous work
 * is launched in the scope inherited from ScopeHolder.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.service.toAlert
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.ui.ButtonStyles
import com.bradanix.core_kmm.shared.ui.DynamicButton
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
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
 * The kind of handler passed in sets isAutoReloadScreen, and the handler also receives
 * loading-status updates, failure processing and user validation.
 */
class LegacyPaymentManager(
    internal val handler: MyNavigationScreenHandler<*>
) : ScopeHolder(), IPaymentManager {
    internal val paymentRepo: PaymentRepo by inject()
    internal val userRepo: UserRepo by inject()
    private val locationRepo: LocationRepo by inject()
    private val localeHandler: BaseLocaleHandler by inject()

    /**
     * True only for an AccountHandler. It changes which Recent or Default methods may replace the
     * current one, and whether tapping a level while auto reload is off asks to enable it.
     */
    private val isAutoReloadScreen = handler is AccountHandler

    override val fundingLevelList: StateFlow<List<FundingLevel>> = paymentRepo.fundingLevelList

    override val autoReloadData: StateFlow<AutoReloadData?> = paymentRepo.autoReloadData

    /**
     * Index into fundingLevelList, starting at 0. It may point past the end of the list, and
     * selectedFundingLevel allows for that.
     */
    internal val _selectedFundingLevelIndex: MutableStateFlow<Int> = MutableStateFlow(0)
    override val selectedFundingLevelIndex: StateFlow<Int> = _selectedFundingLevelIndex.asStateFlow()

    override val currency: StateFlow<Currency> = paymentRepo.currency


    internal val _paymentMethod: MutableStateFlow<PaymentMethod?> = MutableStateFlow(null)
    override val paymentMethod: StateFlow<PaymentMethod?> = _paymentMethod.asStateFlow()

    override fun showAutoReload() = true

    override val selectedFundingLevel: FundingLevel
        get() {
            // Falls back from the indexed level to the first level, then to a zero-amount level
            // with an error alert. For example, with three levels and index 5 the first level is
            // returned. With an empty list, every read sends an alert and triggers a reload.
            return fundingLevelList.value.getOrNull(selectedFundingLevelIndex.value) ?: fundingLevelList.value.firstOrNull() ?: run {
                showMissingDataError()
                FundingLevel(0, 0, currency = currency.value)
            }
        }

    override val paymentSelected: Boolean
        get() = paymentMethod.value != null

    override val autoReloadMinThreshold: String
        get() {
            // The saved auto-reload threshold wins, then the amount of the last funding level, and
            // only when both are missing the literal 700.
            val amount = autoReloadData.value?.minAmountThreshold ?: (fundingLevelList.value.lastOrNull()?.amount)
            ?: 700 // fallback if we don't have the data available
            return localeHandler.displayMoney(amount, currency.value)
        }

    override val autoReloadBalanceMsg: String
        get() = local(CoreRes.strings.auto_reload_when_balance_falls, autoReloadMinThreshold)

    override val currWallet: Wallet
        get() {
            // A missing user or wallet gives an empty Wallet in the current currency. The
            // location's cash promo balance, truncated to Int, is added to the balance, and
            // nothing is added when there is no location.
            val wallet = userRepo.user.value?.getWallet(currency.value) ?: Wallet(currency.value)
            return wallet.copy(wallet.currency, wallet.balance.plus(FeatureManager.location?.cashPromoBalance.orZero().toInt()))
        }

    override val receiptPaymentMethodName: String?
        get() = _paymentMethod.value?.name

    init {
        scope.launch {
            // keeps the selected funding level in sync with the saved auto reload amount
            autoReloadData.combine(fundingLevelList) { autoReload, levels ->
                autoReload?.let { data -> levels.indexOfFirst { it.amount == data.amount }.takeIf { it >= 0 } }
            }.filterNotNull().collectLatest {
                _selectedFundingLevelIndex.value = it
            }
        }
        scope.launch {
            // drop(1) skips the value the StateFlow replays on subscription, so only later
            // currency changes reload. The first load is done by the direct call below.
            paymentRepo.currency.drop(1).collectLatest {
                loadAutoReloadData()
            }
        }
        loadAutoReloadData()
    }

    /**
     * Only Logout and Updated act. On Updated, the repository receives resetLocationData as a
     * callback to run when it decides one is needed.
     */
    override fun onUserStateChanged(state: UserState) {
        when (state) {
            UserState.None -> { }
            UserState.Login -> { }
            UserState.Logout -> {
                resetLocationData()
            }
            is UserState.Updated -> {
                scope.launch {
                    paymentRepo.onUserUpdated(
                        user = userRepo.user,
                        updateCall = {
                            resetLocationData()
                        }
                    )
                }
            }
        }
    }

    /**
     * Both the local method and the drop-in handler's saved one are cleared before refetching.
     * With oldMethod null, handleNewPaymentMethod always accepts the fetched default.
     */
    internal fun resetLocationData() {
        _paymentMethod.value = null
        dropInHandler?.clearSavedPaymentMethod()
        scope.launch {
            getDefaultPaymentMethod()
        }
    }

    private var dropInHandler: BaseDropInHandler? = null
    private var dropInJobs: List<Job> = listOf()
    /**
     * Passing the same handler again does nothing. Otherwise the old collectors are cancelled, so
     * only one handler's flows are collected at a time. Drop-in methods use collect so none is
     * skipped, while provider updates use collectLatest.
     */
    override fun updateDropInHandler(dropInHandler: BaseDropInHandler) {
        if (this.dropInHandler == dropInHandler) return
        dropInJobs.forEach { it.cancel() }
        this.dropInHandler = dropInHandler
        dropInJobs = listOf(
            scope.launch {
                dropInHandler.paymentMethod.filterNotNull().collect {
                    handleDropInResource(it, dropInHandler)
                }
            },
            scope.launch {
                paymentRepo.providers.filterNotNull().collectLatest {
                    handlePaymentProviders(it, dropInHandler)
                }
            }
        )
    }

    /**
     * Cleared at the start of every handleNewPaymentMethod call but run only when the new method's
     * source is User. A Default or Recent method arriving first therefore discards a pending
     * callback without running it.
     */
    internal var onPaymentMethodUpdated: (() -> Unit)? = null
    internal fun handleNewPaymentMethod(method: PaymentMethod) {
        val oldMethod = _paymentMethod.value
        fun updatePayment(){
            logger.i { "$TAG updatingPayment $method" }
            _paymentMethod.value = method.updateMatching(oldMethod)
        }
        val isAREnabled = autoReloadData.value?.enabled.isTrue()
        val isUserSource = oldMethod?.source == PaymentMethod.Source.User
        logger.i { "$TAG handleNewPaymentMethod new:$method \nold:$oldMethod, isARScreen:$isAutoReloadScreen, isARenabled: $isAREnabled, isUserSource: $isUserSource" }
        val onUpdated = onPaymentMethodUpdated
        onPaymentMethodUpdated = null
        // A method is taken when there is none yet or it matches the current one. Otherwise:
        // Recent only with auto reload off, a non-user current method and a non-auto-reload
        // screen; Default when auto reload is on, or on the auto-reload screen over a non-user
        // method; User always. For example, on the auto-reload screen with auto reload off and a
        // Recent current method, an arriving Default replaces it but an arriving Recent does not.
        if (oldMethod == null || oldMethod.matching(method)) updatePayment()
        else when (method.source) {
            PaymentMethod.Source.Recent -> {
                if (!isAREnabled && !isUserSource  && !isAutoReloadScreen) updatePayment()
            }
            PaymentMethod.Source.Default -> {
                if (isAREnabled || (!isUserSource && isAutoReloadScreen)) updatePayment()
            }
            PaymentMethod.Source.User -> updatePayment()
        }
        if (method.source == PaymentMethod.Source.User)
            onUpdated?.invoke()
    }

    /**
     * Does nothing without a FeatureManager location. Otherwise it delegates to the two-argument
     * loadRequiredData in a new coroutine.
     */
    private fun loadRequiredData(force: Boolean = false){
        FeatureManager.location?.let { loc ->
            scope.launch {
                loadRequiredData(force, loc)
            }
        }
    }

    /**
     * loadAutoReloadData and loadRequiredData launch their own coroutines and return at once, so
     * only getPlayerFunds is awaited here.
     */
    override suspend fun loadData(force: Boolean) {
        loadAutoReloadData()
        loadRequiredData(force)
        userRepo.getPlayerFunds()
    }

    override val paymentMethodButton: DynamicButton
        get() = when(paymentMethod.value?.type){
            PaymentType.GOOGLE_PAY, PaymentType.APPLE_PAY -> {
                DynamicButton(
                    title = local(CoreRes.strings.remove),
                    style = ButtonStyles.Text,
                    action = {
                        scope.launch {
                            _paymentMethod.value = null
                            getDefaultPaymentMethod()
                        }
                    }
                )
            }
            else -> {
                DynamicButton(
                    title = local(CoreRes.strings.change),
                    style = ButtonStyles.Text,
                    action = ::showPaymentMethodUI
                )
            }
        }

    /**
     * Besides alerting, this starts a reload of the required data.
     */
    private fun showMissingDataError() {
        loadRequiredData()
        CoreNavigator.sendAlert(CustomAlert.Default(
            title = local(CoreRes.strings.error),
            message = local(
                CoreRes.strings.error_general_message,
                "Required data is missing"
            )
        ))
    }

    override fun showMissingPaymentMethodError(action: () -> Unit) {
        CoreNavigator.sendAlert(CustomAlert.Default(
            title = local(CoreRes.strings.error),
            message = local(CoreRes.strings.error_general_message, "Failed authorize payment. Please try again."),
            positiveButton = DynamicButton(title = local(CoreRes.strings.ok), action = action)
        ))
    }

    override fun showOfflineJukeboxError(action: () -> Unit) {
        CoreNavigator.sendAlert(CustomAlert.Default(
            title = local(CoreRes.strings.error),
            message = local(CoreRes.strings.error_message_funding_levels),
            positiveButton = DynamicButton(title = local(CoreRes.strings.exit), action = action)
        ))
    }

    /**
     * Does nothing when the providers have no drop-in provider. With auto reload enabled, the
     * callback makes a user-picked method get its nonce validated and be saved as the default on
     * the server.
     */
    override fun showPaymentMethodUI() {
        paymentRepo.providers.value?.dropInProvider?.let {
            if (autoReloadData.value?.enabled.isTrue()) onPaymentMethodUpdated = {
                validateNonce{
                    scope.launch {
                        setDefaultPaymentMethod()
                    }
                }
            }
            dropInHandler?.triggerShowDropIn(it.supports3ds, !it.hasVenmo)
        }
    }

    /**
     * Set while the server call runs, so that loadAutoReloadData skips refetching the default in
     * the meantime.
     */
    private var isSettingDefault = false

    /**
     * Needs a current method. After a successful save, the default is fetched again, which routes
     * the server's copy through handleNewPaymentMethod. Any failure is reported as InvalidRequest.
     */
    internal suspend fun setDefaultPaymentMethod(): Completed<PaymentMethod> {
        val method = paymentMethod.value ?: return BaseFailure(BaseError.InvalidRequest)
        isSettingDefault = true
        val result = paymentRepo.setDefaultPaymentMethod(method.nonce, method.postalCode)
        isSettingDefault = false
        if (result is BaseFailure<*>) return BaseFailure(BaseError.InvalidRequest)
        return getDefaultPaymentMethod() ?: BaseFailure(BaseError.InvalidRequest)
    }

    /**
     * With no method it shows an error. With an empty nonce it asks the drop-in handler for one
     * and defers action until a User-sourced method arrives, or shows the missing-data error when
     * there is no drop-in provider. Otherwise it loads the saved method into the drop-in handler
     * and runs action at once.
     */
    override fun validateNonce(action: () -> Unit) {
        val paymentMethod = paymentMethod.value
        when {
            paymentMethod == null -> showMissingPaymentMethodError()
            paymentMethod.nonce.isEmpty() -> {
                paymentRepo.providers.value?.dropInProvider?.let { dropInProvider ->
                    onPaymentMethodUpdated = {
                        action()
                    }
                    dropInHandler?.getNonceForPayment(
                        dropInProvider.supports3ds,
                        !dropInProvider.hasVenmo,
                        paymentMethod
                    )
                } ?: showMissingDataError()
            }
            else ->{
                dropInHandler?.loadSavedPaymentMethod()
                action()
            }
        }
    }

    /**
     * The success branch goes to the receipt only when goToReceipt is set and the data enables
     * auto reload.
     */
    private fun updateAutoReload(autoReloadData: AutoReloadData, goToReceipt: Boolean = false) {
        launchWithLoading {
            handler.processFailure(paymentRepo.setAutoReload(autoReloadData)).doSuccess {
                if (goToReceipt && autoReloadData.enabled) FundsHandler.onPaymentSuccess()
            }
        }
    }


    override fun toggleAutoReload(enabled: Boolean, goToReceipt: Boolean) {
        // The threshold sent with either toggle is the last level's amount, or 0 when there are no
        // levels.
        val music = fundingLevelList.value.lastOrNull()?.amount.orZero().toInt()
        if (!enabled) {
            updateAutoReload(AutoReloadData(
                enabled = false,
                currency = currency.value,
                amount = 0,
                minAmountThreshold = music
            ))
        } else when {
            // Enabling checks in order: no levels gives an information alert; no payment method
            // gives an alert whose OK retries the toggle after the user picks one; a failed
            // verifyUserValidation does nothing.
            fundingLevelList.value.isEmpty() -> {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        local(CoreRes.strings.error),
                        local(CoreRes.strings.auto_reload_enable_information),
                    )
                )
            }
            !paymentSelected -> {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = local(CoreRes.strings.paymentmethodempty),
                        positiveButton = DynamicButton(
                            title = local(CoreRes.strings.ok),
                            action = {
                                onPaymentMethodUpdated = {
                                    toggleAutoReload(enabled)
                                }
                                showPaymentMethodUI()
                            })
                    )
                )
            }
            handler.verifyUserValidation() -> launchWithLoading {
                val function = {
                    updateAutoReload(AutoReloadData(
                        enabled = enabled,
                        currency = currency.value,
                        amount = selectedFundingLevel.amount,
                        minAmountThreshold = music
                    ))
                }
                // When the server's default already matches the current method it is saved
                // directly. Otherwise the nonce is validated and the current method is made the
                // default first. The fetch also passes its result through handleNewPaymentMethod.
                if (getDefaultPaymentMethod()?.dataOrNull?.matching(paymentMethod.value).isTrue()) function()
                else validateNonce {
                    if (paymentMethod.value?.nonce.isNullOrEmpty())
                        showMissingPaymentMethodError()
                    else launchWithLoading {
                        setDefaultPaymentMethod().doSuccess {
                            function()
                        }
                    }
                }
            }
        }
    }

    private fun setFundingLevelIndex(index: Int){
        _selectedFundingLevelIndex.value = index
    }

    /**
     * Without auto-reload data the tap only selects. An out-of-range index does nothing. With auto
     * reload off, the auto-reload screen offers to enable it with this level, and other screens
     * just select. With it on, a different amount asks for confirmation, while the same amount
     * does nothing.
     */
    override fun onClickFundingLevel(index: Int) {
        val autoReload = autoReloadData.value ?: run {
            setFundingLevelIndex(index)
            return
        }
        fundingLevelList.value.getOrNull(index)?.amount?.let{ newLevel ->
            if (autoReload.enabled.not()) if (isAutoReloadScreen){
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.enable_auto_reload_title),
                        message = local(CoreRes.strings.enable_auto_reload),
                        positiveButton = DynamicButton(title = local(CoreRes.strings.enable), action = {
                            setFundingLevelIndex(index)
                            toggleAutoReload(true)
                        }),
                        negativeButton = DynamicButton(title = local(CoreRes.strings.notNow), style = ButtonStyles.Text)
                    )
                )
            } else setFundingLevelIndex(index)
            else if (autoReload.amount != newLevel){
                // The message shows the tapped level's price first, then the price of the
                // currently selected level.
                CoreNavigator.sendAlert(CustomAlert.Default(
                    title = local(CoreRes.strings.confirm_change),
                    message = local(CoreRes.strings.add_funds_change_dialog,
                        AppConfig.appCompanyShort,
                        fundingLevelList.value[index].displayPrice, selectedFundingLevel.displayPrice),
                    positiveButton = DynamicButton(title = local(CoreRes.strings.confirm), action = {
                        setFundingLevelIndex(index)
                        updateAutoReload(autoReloadData = autoReload.copy(amount = selectedFundingLevel.amount))
                    }),
                    negativeButton = DynamicButton(title = local(CoreRes.strings.cancel), style = ButtonStyles.Text)
                ))
            }
        }
    }

    /**
     * Fire and forget: fetches the auto-reload data, then the default method unless
     * setDefaultPaymentMethod is running.
     */
    internal fun loadAutoReloadData(){
        scope.launch {
            paymentRepo.getAutoReload()
            if (isSettingDefault.not()) getDefaultPaymentMethod()
        }
    }

    /**
     * On an InvalidResponse failure with auto reload enabled, the method is cleared unless its
     * nonce is exactly the empty string. On success the method is tagged Default, or User when
     * forceUpdate is set, and a User tag makes handleNewPaymentMethod always accept it and run the
     * pending callback.
     */
    internal suspend fun getDefaultPaymentMethod(forceUpdate: Boolean = false): Completed<PaymentMethod>? {
        return paymentRepo.getDefaultPaymentMethod().processWith<BaseFailure<*>>({
            if (it.error == BaseError.InvalidResponse && _paymentMethod.value?.nonce != "" && autoReloadData.value?.enabled.isTrue())
                _paymentMethod.value = null
        }, {
            handleNewPaymentMethod(it.copy(source = if (forceUpdate) PaymentMethod.Source.User else PaymentMethod.Source.Default))
        })
    }

    /**
     * The status is set before call and reset to None after it, both in the same coroutine, so the
     * spinner covers all suspending work inside call.
     */
    private fun launchWithLoading(
        status: LoadingStatus = LoadingStatus.Spinner,
        call: suspend CoroutineScope.() -> Unit
    ) {
        scope.launch {
            handler.updateIsLoading(status)
            call()
            handler.updateIsLoading(LoadingStatus.None)
        }
    }

    /**
     * With validateNonce set, the payment may wait until the drop-in handler supplies a nonce.
     */
    override fun addFunds(user: User?, validateNonce: Boolean) {
        if (validateNonce) validateNonce {
            executePayment(user)
        } else executePayment(user)
    }

    /**
     * Checks in order: a location, a payment device, then a payment method. Any missing one stops
     * the payment, and the last two show an alert. The balance is 0 when there is no user.
     */
    private fun executePayment(user: User?) {
        CheckedInHandler.requireLocation() ?: return
        val device = FeatureManager.paymentDevice
        if (device == null) {
            showOfflineJukeboxError()
            return
        }
        val balance = user?.getBalance(device.currency) ?: 0
        val paymentMethodData = paymentMethod.value
        if (paymentMethodData == null) {
            showMissingPaymentMethodError()
            return
        }
        launchWithLoading {
            paymentRepo.initPayment(
                selectedFundingLevel,
                paymentMethodData.type
            ).onFailureWith<BaseFailure<BaseError>> { fail ->
                when (fail.error) {
                    // A pricing mismatch forces a data reload. For music devices it also shows the
                    // balance as money and as credits.
                    BaseError.ResultError(ServerResultCode.INVALID_PRICING.id) -> {
                        // reload pricing data and show the new price for music devices
                        scope.launch {
                            loadData(true)
                        }
                        if (device is Device.Music) CoreNavigator.sendAlert(
                            CustomAlert.Default(
                                title = local(CoreRes.strings.error),
                                message = local(
                                    CoreRes.strings.dialogPricingChangedMessageWithBalance,
                                    localeHandler.displayMoney(balance, device.currency), device.convertPenniesToCredits(balance)
                                )
                            )
                        )
                    }
                    else -> CoreNavigator.sendAlert(fail.error.toAlert())
                }
            }.doSuccess { result ->
                result?.let { submitPayment(it, paymentMethodData) }
            }
        }
    }
}
