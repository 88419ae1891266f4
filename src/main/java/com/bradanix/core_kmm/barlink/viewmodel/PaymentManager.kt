/*
 * Tracks the user's payment method, chosen funding level and auto reload settings for one screen
 * handler, and exposes them as state flows. The init block starts two collectors: one keeps the
 * selected funding level index in line with the saved auto reload amount, the other reloads data
 * when the currency changes. Payment methods come from the drop-in handler's flow and from the
 * repository's default method fetch. Both go through handleNewPaymentMethod, which decides by
 * source whether the current method is replaced. onPaymentMethodUpdated is a one-shot callback set
 * before the drop-in is shown and consumed by the next method. Network work runs in the holder's
 * scope, and launchWithLoading wraps it in a loading status on the handler.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.UserState
import com.bradanix.core_kmm.barlink.repository.LocationRepo
import com.bradanix.core_kmm.barlink.repository.PaymentRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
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
import com.bradanix.core_kmm.shared.util.ScopeHolder
import com.bradanix.core_kmm.shared.util.TAG
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.orZero

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull

import org.koin.core.component.inject

/**
 * The kind of handler passed in sets isAutoReloadScreen, which changes how incoming payment
 * methods and funding level clicks are treated.
 */
class PaymentManager(val handler: MyNavigationScreenHandler<*>) : ScopeHolder() {
    /**
     * Null until updateDropInHandler is first called; until then the drop-in calls made through it
     * are skipped.
     */
    private var dropInHandler: BaseDropInHandler? = null
    /**
     * True only while setDefaultPaymentMethod waits on the repository, so loadAutoReloadData does
     * not fetch the default method at the same time.
     */
    private var isSettingDefault = false
    /**
     * One-shot: handleNewPaymentMethod clears it on every call and invokes it only when the new
     * method's source is User.
     */
    internal var onPaymentMethodUpdated: (() -> Unit)? = null

    /**
     * Collectors bound to the current drop-in handler; they are cancelled when a different handler
     * is set.
     */
    private var dropInJobs = listOf<Job>()

    internal val paymentRepo: PaymentRepo by inject()
    internal val userRepo: UserRepo by inject()
    private val locationRepo: LocationRepo by inject()
    private val localeHandler: BaseLocaleHandler by inject()
    /**
     * True only when the handler is an AccountHandler.
     */
    private val isAutoReloadScreen = handler is AccountHandler

    val fundingLevelList = paymentRepo.fundingLevelList
    val autoReloadData = paymentRepo.autoReloadData
    /**
     * Starts at 0 even when the list is empty; selectedFundingLevel copes with an out-of-range
     * index.
     */
    internal val _selectedFundingLevelIndex = MutableStateFlow(0)
    val selectedFundingLevelIndex = _selectedFundingLevelIndex.asStateFlow()
    val currency = paymentRepo.currency

    /**
     * Null means no payment is selected; paymentSelected and the button logic read this.
     */
    internal val _paymentMethod = MutableStateFlow<PaymentMethod?>(null)
    val paymentMethod = _paymentMethod.asStateFlow()

    init {
        // keep the selected funding level in sync with the saved auto reload amount
        scope.launch {
            // Emits the index of the level whose amount equals the saved auto reload amount; with
            // levels 2000, 5000, 10000 and a saved 5000 it emits 1. No saved data or no match
            // gives null, which is filtered out, so the manual choice stays.
            autoReloadData.combine(fundingLevelList) { ar, levels ->
                ar?.let { data -> levels.indexOfFirst { it.amount == data.amount }.takeIf { it >= 0 } }
            }.filterNotNull().collectLatest { index ->
                _selectedFundingLevelIndex.value = index
            }
        }

        // to update funding levels upon currency change
        scope.launch {
            // drop(1) skips the value current at subscription, so only real currency changes
            // trigger the reload.
            paymentRepo.currency.drop(1).collectLatest {
                // when currency update occur, we are reloading funding levels, after that reload data
                paymentRepo.getFundingLevels()

                // Clears the selected method and fetches the default again for the new currency.
                resetLocationData()

                // Data that needs a user is reloaded only when someone is logged in.
                if (userRepo.user.value != null) {
                    loadData()
                }
            }
        }

        // Runs after both collectors are launched, so results arriving from the repository are
        // already observed.
        loadAutoReloadData()
    }

    val selectedFundingLevel: FundingLevel
        get() {
            // An out-of-range index falls back to the first level; index 3 with two levels gives
            // level 0.
            val level = fundingLevelList.value.getOrNull(selectedFundingLevelIndex.value) ?: fundingLevelList.value.firstOrNull()
            if (level == null) {
                showMissingDataError()
                // After the alert, callers get a zero-amount level in the current currency instead
                // of an exception.
                return FundingLevel(0, 0, currency = currency.value)
            }
            return level
        }

    val paymentSelected get() = paymentMethod.value != null

    internal val autoReloadMinThreshold: String
        get() {
            // Order of fallbacks: the saved minimum threshold, then the last level's amount, then
            // 700.
            val amountThreshold = autoReloadData.value?.minAmountThreshold ?: fundingLevelList.value.lastOrNull()?.amount ?: 700
            return localeHandler.displayMoney(amountThreshold, currency.value)
        }
    val autoReloadBalanceMsg get() = local(CoreRes.strings.auto_reload_when_balance_falls, autoReloadMinThreshold)

    internal val currWallet: Wallet
        get() {
            val user = userRepo.user.value
            // A user with no wallet in this currency gets an empty Wallet for it.
            val wallet = user?.getWallet(currency.value) ?: Wallet(currency.value)

            val location = locationRepo.location.value
            // The displayed balance includes the location's cash promo balance, truncated to Int,
            // or 0 when there is no location.
            return wallet.copy(balance = wallet.balance + location?.cashPromoBalance.orZero().toInt())
        }

    internal fun onUserStateChanged(state: UserState) {
        when (state) {
            // Login and None need no payment work here.
            UserState.Login, UserState.None -> {}

            is UserState.Updated -> {
                scope.launch {
                    // Data is reloaded only if the repository reports success.
                    paymentRepo.onUserUpdated(userRepo.user, onSuccess = { loadData() })
                }
            }

            UserState.Logout -> {
                // On logout the selected method is dropped and the default is fetched again.
                resetLocationData()
            }
        }
    }

    private fun resetLocationData() {
        _paymentMethod.value = null
        // Also clears the drop-in's saved method, so the next drop-in session does not show the
        // old one.
        dropInHandler?.clearSavedPaymentMethod()
        scope.launch {
            getDefaultPaymentMethod()
        }
    }

    internal fun updateDropInHandler(dropInHandler: BaseDropInHandler) {
        // Passing the same instance again is a no-op and keeps the running collectors.
        if (this.dropInHandler == dropInHandler) return
        // Old collectors are cancelled before the swap, so emissions from the old handler cannot
        // change the payment.
        dropInJobs.forEach { it.cancel() }
        this.dropInHandler = dropInHandler
        dropInJobs = listOf(
            scope.launch {
                // Each non-null method picked in the drop-in goes through the same source rules as
                // fetched defaults.
                dropInHandler.paymentMethod.filterNotNull().collectLatest { handleNewPaymentMethod(it) }
            },
            scope.launch {
                // Keeps the drop-in configured with the current drop-in provider whenever
                // providers change.
                paymentRepo.providers.collectLatest { providers ->
                    dropInHandler.updateHandlerData(providers.dropInProvider)
                }
            },
        )
    }

    /**
     * The stored value is method.updateMatching(oldMethod), so the existing selection is passed
     * into the new one.
     */
    internal fun handleNewPaymentMethod(method: PaymentMethod) {
        val oldMethod = _paymentMethod.value
        val updatePayment = {
            logger.info { TAG + " updatingPayment $method" }
            _paymentMethod.value = method.updateMatching(oldMethod)
        }
        val autoReloadEnabled = autoReloadData.value?.enabled.isTrue()
        val hasUserPayment = oldMethod?.source == PaymentMethod.Source.User
        logger.info {
            TAG + " handleNewPaymentMethod new:$method \nold:$oldMethod, isARScreen:$isAutoReloadScreen, isARenabled: $autoReloadEnabled, isUserSource: $hasUserPayment"
        }
        // The callback is taken and cleared first, so it runs at most once; a method that is not
        // from the user discards it.
        val opUpdated = onPaymentMethodUpdated
        onPaymentMethodUpdated = null
        // With no current method, or one matching the new one, the new method is always stored.
        if (oldMethod != null && !oldMethod.matching(method)) {
            when (method.source) {
                // A fetched default replaces a different method when auto reload is on, or on the
                // auto reload screen when the current method was not chosen by the user.
                PaymentMethod.Source.Default -> if (autoReloadEnabled || (!hasUserPayment && isAutoReloadScreen)) updatePayment()
                // A recent method replaces a different one only when auto reload is off, the
                // current method is not from the user, and this is not the auto reload screen.
                PaymentMethod.Source.Recent -> if (!(autoReloadEnabled || hasUserPayment || isAutoReloadScreen)) updatePayment()
                // A method picked by the user always wins.
                PaymentMethod.Source.User -> updatePayment()
            }
        } else {
            updatePayment()
        }
        // The callback runs after the method is stored, so it sees the new paymentMethod value.
        if (method.source == PaymentMethod.Source.User && opUpdated != null) opUpdated.invoke()
    }

    /**
     * Does nothing without a location. Providers load when not loaded yet, and funding levels when
     * the list is empty; force reloads both, one after the other in a single coroutine.
     */
    private fun loadRequiredData(force: Boolean = false) {
        val location = locationRepo.location.value
        // need location to load providers
        if (location != null) {
            scope.launch {
                if (paymentRepo.providers.value.firstDataLoaded.not() || force) {
                    paymentRepo.getProviders(location.id)
                }
                if (paymentRepo.fundingLevelList.value.isEmpty() || force) {
                    paymentRepo.getFundingLevels()
                }
            }
        }
    }

    /**
     * Only getPlayerFunds is awaited here; the auto reload and required data loads are launched
     * and finish later.
     */
    internal suspend fun loadData(force: Boolean = false) {
        loadAutoReloadData()
        loadRequiredData(force)
        userRepo.getPlayerFunds()
    }

    val paymentMethodButton: DynamicButton
        get() {
            val paymentMethodType = paymentMethod.value?.type
            // Wallet-type methods (Google Pay, Apple Pay) get a Remove button that clears the
            // selection and fetches the default again. Other types get Change, which opens the
            // drop-in.
            return if (paymentMethodType == PaymentType.GOOGLE_PAY || paymentMethodType == PaymentType.APPLE_PAY) {
                DynamicButton(
                    name = local(CoreRes.strings.remove),
                    type = ButtonStyles.Text,
                ) {
                    scope.launch {
                        _paymentMethod.value = null
                        getDefaultPaymentMethod()
                    }
                }
            } else {
                DynamicButton(
                    name = local(CoreRes.strings.change),
                    type = ButtonStyles.Text,
                    action = ::showPaymentMethodUI,
                )
            }
        }

    private fun showMissingDataError() {
        // Besides alerting, this starts loading providers and funding levels, so a later attempt
        // may find the data.
        loadRequiredData()
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = local(CoreRes.strings.error),
                message = local(CoreRes.strings.error_general_message, "Required data is missing"),
            )
        )
    }

    internal fun showMissingPaymentMethodError(action: () -> Unit = {}) {
        CoreNavigator.sendAlert(
            CustomAlert.Default(
                title = local(CoreRes.strings.error),
                message = local(CoreRes.strings.error_general_message, "Failed authorize payment. Please try again."),
                confirmAction = DynamicButton(name = local(CoreRes.strings.ok)) { action() },
            )
        )
    }

    internal fun showPaymentMethodUI() {
        // Without a drop-in provider the UI is not shown and no callback is set.
        val dropInProvider = paymentRepo.providers.value.dropInProvider ?: return
        // With auto reload on, the method the user picks is validated and saved as the account
        // default.
        if (autoReloadData.value?.enabled.isTrue()) onPaymentMethodUpdated = {
            validateNonce { scope.launch { setDefaultPaymentMethod() } }
        }
        // The second argument is true when the provider has no Venmo.
        dropInHandler?.triggerShowDropIn(dropInProvider.supports3ds, !dropInProvider.hasVenmo)
    }

    internal suspend fun setDefaultPaymentMethod(): Completed<PaymentMethod> {
        // Fails with InvalidRequest when nothing is selected.
        val payment = paymentMethod.value ?: return BaseFailure(BaseError.InvalidRequest)
        isSettingDefault = true
        val saved = paymentRepo.setDefaultPaymentMethod(payment.nonce, payment.postalCode)
        isSettingDefault = false
        if (saved is BaseFailure<*>) return BaseFailure(BaseError.InvalidRequest)
        // The saved default is fetched again, so the stored method is the server's version with
        // source Default.
        return getDefaultPaymentMethod() ?: BaseFailure(BaseError.InvalidRequest)
    }

    internal fun validateNonce(action: () -> Unit) {
        val payment = paymentMethod.value
        // Alerts and skips the action when no method is selected.
        if (payment == null) {
            showMissingPaymentMethodError()
            return
        }
        // an empty nonce has to be requested again through the drop-in
        if (payment.nonce.isEmpty()) {
            val dropInProvider = paymentRepo.providers.value.dropInProvider
            if (dropInProvider != null) {
                // The action is held as the one-shot callback and runs when the drop-in returns
                // the method with a nonce from the user.
                onPaymentMethodUpdated = { action() }
                dropInHandler?.let {
                    it.getNonceForPayment(dropInProvider.supports3ds, !dropInProvider.hasVenmo, payment)
                    return
                }
            }
            // Reached when there is no provider or no drop-in handler; the action is not run.
            showMissingDataError()
        } else {
            // for edit of already saved payment and reloading into dropIn
            dropInHandler?.loadSavedPaymentMethod()
            action()
        }
    }

    /**
     * The result goes through handler.processFailure, and onSuccess runs only on success, all
     * under the loading status.
     */
    private fun updateAutoReload(
        autoReloadData: AutoReloadData,
        onSuccess: () -> Unit = {},
    ) = launchWithLoading {
        val data = handler.processFailure(
            paymentRepo.setAutoReload(autoReloadData)
        )
        data.doSuccess { onSuccess() }
    }

    fun toggleAutoReload(enabled: Boolean, onSuccess: () -> Unit = {}) {
        // The last level's amount becomes the threshold, or 0 when the list is empty.
        val baseLevel = fundingLevelList.value.lastOrNull()?.amount.orZero().toInt()
        if (enabled) {
            when {
                // Checked in order: funding levels present, then a selected payment, then user
                // validation; if validation fails, nothing happens.
                fundingLevelList.value.isEmpty() -> {
                    CoreNavigator.sendAlert(
                        CustomAlert.Default(
                            title = local(CoreRes.strings.error),
                            message = local(CoreRes.strings.auto_reload_enable_information),
                        )
                    )
                }

                paymentSelected.not() -> CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.error),
                        message = local(CoreRes.strings.paymentmethodempty),
                        confirmAction = DynamicButton(name = local(CoreRes.strings.ok)) {
                            // After the user picks a method, the toggle is retried with the same
                            // arguments.
                            onPaymentMethodUpdated = { toggleAutoReload(enabled, onSuccess) }
                            showPaymentMethodUI()
                        },
                    )
                )

                handler.verifyUserValidation() -> launchWithLoading {
                    val action = {
                        updateAutoReload(
                            AutoReloadData(enabled, currency.value, selectedFundingLevel.amount, minAmountThreshold = baseLevel),
                            onSuccess,
                        )
                    }
                    // If the server's default matches the current method, it is not saved again
                    // and the update runs straight away.
                    if (getDefaultPaymentMethod().dataOrNull?.matching(paymentMethod.value).isTrue()) {
                        // using already saved payment
                        action()
                    } else {
                        // add payment to account
                        validateNonce {
                            // Saving as default needs a nonce; validateNonce may have requested
                            // one through the drop-in.
                            if (paymentMethod.value?.nonce.isNullOrEmpty().not()) {
                                launchWithLoading { setDefaultPaymentMethod().doSuccess { action() } }
                            } else {
                                showMissingPaymentMethodError()
                            }
                        }
                    }
                }
            }
        } else {
            // Disabling sends amount 0 and skips the payment checks.
            updateAutoReload(AutoReloadData(false, currency.value, 0, minAmountThreshold = baseLevel))
        }
    }

    private fun setFundingLevelIndex(index: Int) {
        _selectedFundingLevelIndex.value = index
    }

    fun onClickFundingLevel(index: Int) {
        val ar = autoReloadData.value
        // With no auto reload data loaded, the click only moves the selection.
        if (ar == null) {
            setFundingLevelIndex(index)
            return
        }
        // An index outside the list is ignored.
        val amount = fundingLevelList.value.getOrNull(index)?.amount ?: return
        // with auto reload disabled, the index is only set directly outside the auto reload screen
        when {
            // On the auto reload screen, picking a level while auto reload is off asks to enable
            // it first.
            !ar.enabled -> if (isAutoReloadScreen) {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.enable_auto_reload_title),
                        message = local(CoreRes.strings.enable_auto_reload),
                        confirmAction = DynamicButton(name = local(CoreRes.strings.enable)) {
                            setFundingLevelIndex(index)
                            toggleAutoReload(true)
                        },
                        cancelAction = DynamicButton(name = local(CoreRes.strings.notNow), type = ButtonStyles.Text),
                    )
                )
            } else setFundingLevelIndex(index)

            // With auto reload on and a different amount, the change needs confirmation; the same
            // amount does nothing. The message shows the clicked level's price, then the price of
            // the level still selected.
            ar.amount != amount -> {
                CoreNavigator.sendAlert(
                    CustomAlert.Default(
                        title = local(CoreRes.strings.confirm_change),
                        message = local(
                            CoreRes.strings.add_funds_change_dialog,
                            AppConfig.appCompanyShort,
                            fundingLevelList.value[index].displayPrice,
                            selectedFundingLevel.displayPrice,
                        ),
                        confirmAction = DynamicButton(name = local(CoreRes.strings.confirm)) {
                            // The index is set first, so selectedFundingLevel already returns the
                            // clicked level when the copy is built.
                            setFundingLevelIndex(index)
                            updateAutoReload(
                                autoReloadData = ar.copy(amount = selectedFundingLevel.amount),
                            )
                        },
                        cancelAction = DynamicButton(name = local(CoreRes.strings.cancel), type = ButtonStyles.Text),
                    )
                )
            }
        }
    }

    internal fun loadAutoReloadData() {
        scope.launch {
            paymentRepo.getAutoReload()
            // Skipped while setDefaultPaymentMethod is running, so its later fetch is the one that
            // sets the method.
            if (isSettingDefault.not()) getDefaultPaymentMethod()
        }
    }

    /**
     * forceUpdate tags the fetched method as User instead of Default, which makes
     * handleNewPaymentMethod always accept it.
     */
    internal suspend fun getDefaultPaymentMethod(forceUpdate: Boolean = false): Completed<PaymentMethod> = paymentRepo.getDefaultPaymentMethod().processWith(
        {
            // On an InvalidResponse error, the selection is cleared only when auto reload is on
            // and the current nonce is not empty; other errors leave it as it is.
            if (it.error == BaseError.InvalidResponse) if (_paymentMethod.value?.nonce != "") if (autoReloadData.value?.enabled.isTrue()) _paymentMethod.value = null
        },
        { payment ->
            val updatedPayment = payment.copy(source = if (forceUpdate) PaymentMethod.Source.User else PaymentMethod.Source.Default)
            handleNewPaymentMethod(updatedPayment)
        },
    )

    /**
     * The status goes back to None when call returns, so coroutines launched inside call can still
     * be running after the spinner ends.
     */
    private fun launchWithLoading(status: LoadingStatus = LoadingStatus.Spinner, call: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            handler.updateIsLoading(status)
            call()
            handler.updateIsLoading(LoadingStatus.None)
        }
    }
}
