/*
 * Holds the payment state shared by every PaymentRepoImpl instance and routes payment calls to
 * PaymentService using the currency taken from the checked-in payment device. Check-in, auth and
 * player-funds events arrive through the BaseRepo overrides, which refresh the currency, the
 * provider type and list, and the funding levels, and publish wallet changes. Each funds change is
 * compared with the last seen wallet so a balance increase under enabled auto-reload emits a toast
 * and arms a read-once review flag. Successful payment and funds calls push the new wallet back
 * through onPlayerWalletChanged.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.data.PaymentProviderType
import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.data.PaymentResponse
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.Wallet
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.PlayerFunds
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.service.PaymentService
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.analytics.AppEvent
import com.bradanix.core_kmm.barlink.util.analytics.EventManager
import com.bradanix.core_kmm.shared.ui.ToastData
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.local
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.logger
import com.bradanix.core_kmm.shared.util.MyMutableSharedFlow
import com.bradanix.core_kmm.shared.util.orZero
import com.diamondedge.logging.KmLogging
import dev.icerock.moko.resources.desc.image.asImageDesc
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class PaymentRepoImpl(
    private val paymentService: PaymentService,
    private val localeHandler: BaseLocaleHandler,
    private val eventMgr: EventManager
) : BaseRepo(), PaymentRepo, WalletPub {
    /**
     * Companion state is static, so all instances and their collectors see the same flows and the
     * same last wallet.
     */
    companion object {
        /**
         * Baseline for auto-reload detection; null means the next wallet seen is only recorded,
         * not compared.
         */
        private var _lastWallet: Wallet? = null
        private val _providers: MutableStateFlow<PaymentProviders> =
            MutableStateFlow(PaymentProviders())
        private val _currency: MutableStateFlow<Currency> =
            MutableStateFlow(AppConfig.defaultCurrency)
        private val _fundingLevelList: MutableStateFlow<List<FundingLevel>> =
            MutableStateFlow(listOf())
        private val _autoReloadData: MutableStateFlow<AutoReloadData?> =
            MutableStateFlow(null)
        private val _paymentProviderType: MutableStateFlow<PaymentProviderType?> = MutableStateFlow(null)
        private val _showAutoReload = MyMutableSharedFlow<ToastData>()
        private val _walletChanged = MyMutableSharedFlow<Wallet>()
    }

    override val walletChanged: Flow<Wallet> = _walletChanged

    override val providers = _providers.asStateFlow()
    override val currency: StateFlow<Currency>
        get() = _currency.asStateFlow()
    override val fundingLevelList = _fundingLevelList.asStateFlow()
    override val autoReloadData: StateFlow<AutoReloadData?> = _autoReloadData.asStateFlow()
    override val paymentProviderType: StateFlow<PaymentProviderType?> = _paymentProviderType.asStateFlow()
    override val showAutoReloadToast: Flow<ToastData> = _showAutoReload
    /**
     * Set when an auto-reload toast is emitted and cleared by checkAndClearShowReview, so a caller
     * sees true at most once per toast.
     */
    private var showReview = false

    init {
        super.initialize()
    }

    /**
     * Clearing the last wallet here means the first funds change after a check-in only sets the
     * baseline and cannot raise a toast.
     */
    override fun onCheckInChanged(location: Location?) {
        super.onCheckInChanged(location)
        _lastWallet = null
        val device = FeatureManager.paymentDevice
        if (device != null) {
            _currency.value = device.currency
            val currency = device.currency
            // A user without a balance in the device currency counts as 0.
            val balance = Store.user?.getBalance(device.currency).orZero().toInt()
            onPlayerFundsChanged(
                PlayerFunds(
                    currency,
                    balance,
                    location?.cashPromoBalance ?: 0,
                    0,
                    location?.bonusBalance ?: 0,
                    location?.sessionProgress ?: 0
                )
            )
            // The provider type is fetched only while it is null, so after the first success it is
            // reused until auth is cleared.
            initializeProvider()
            scope.launch {
                // A missing location id becomes 0.
                loadFundingLevels(
                    location?.id?.toInt() ?: 0,
                    device.deviceId,
                    device.deviceType
                )
            }
        } else {
            // Without a payment device, currency, providers and funding levels return to defaults;
            // auto-reload data and provider type are left as they are.
            resetLocationData()
        }
    }

    override fun onPlayerFundsChanged(playerFunds: PlayerFunds) {
        super.onPlayerFundsChanged(playerFunds)
        // Collectors of walletChanged get the wallet before the auto-reload check updates the
        // baseline.
        _walletChanged.tryEmit(playerFunds.toWallet())
        checkForAutoReload(playerFunds.toWallet())
    }

    private fun initializeProvider() {
        scope.launch {
            // Runs in order inside one coroutine, so the type is known before the BRAINTREE check;
            // other types load no provider list.
            if (paymentProviderType.value == null) {
                getPaymentProviderType()
            }
            if (paymentProviderType.value == PaymentProviderType.BRAINTREE) {
                loadProviderInfo()
            }
        }
    }

    // Shows the auto-reload toast when the balance went up while auto-reload is enabled for this currency.
    private fun checkForAutoReload(newWallet: Wallet) {
        val lastWallet = _lastWallet
        _lastWallet = newWallet
        // On the first call after a reset there is no previous wallet, so nothing is compared.
        lastWallet?.let { w ->
            _autoReloadData.value?.let { ar ->
                runCatching {
                    if (KmLogging.isLoggingDebug) KmLogging.debug(
                        logger.tagName,
                        "KMM - autoReloaded check lastWallet: $w, newWallet $newWallet, arEnabled: ${ar.enabled}"
                    )
                }.logException("dSafe")
                // Example: last balance 10, new 30, auto-reload enabled in the current currency
                // gives a difference of 20 and a toast; an equal or lower balance gives none.
                if (newWallet.balance - w.balance > 0 && ar.enabled && ar.currency == currency.value) {
                    _showAutoReload.tryEmit(
                        ToastData(
                            local(CoreRes.strings.auto_reload_alert_title),
                            local(
                                CoreRes.strings.auto_reload_alert_message,
                                localeHandler.displayMoney(
                                    ar.amount,
                                    ar.currency
                                )
                            ),
                            CoreRes.images.ic_check_green.asImageDesc()
                        )
                    )
                    showReview = true
                }
            }
        }
    }

    override fun checkAndClearShowReview(): Boolean {
        // Returns the current flag and resets it in one step.
        return showReview.also { showReview = false }
    }

    override suspend fun onUserUpdated(
        user: StateFlow<User?>,
        delay: Long,
        retries: Int,
        updateCall: suspend () -> Unit
    ) {
        // Runs the auto-reload comparison on the current wallet before any retry.
        user.value?.getWallet(currency.value)?.let { checkForAutoReload(it) }
        var attempts = 0
        // Without auto-reload data nothing is polled, and the data is read once, so changes during
        // the loop are not seen.
        val data = autoReloadData.value ?: return
        // Keeps refreshing while a wallet of the auto-reload currency is still below its threshold.
        while (attempts < retries && data.enabled) {
            // Stops as soon as no wallet of that currency is below the threshold or the user is
            // null. Example: retries 3 with the balance staying low gives three waits and three
            // updateCall calls; retries 0 makes none.
            if (!user.value?.wallets?.any { it.currency == data.currency && it.balance < data.minAmountThreshold }
                    .isTrue()) return
            attempts++
            delay(delay)
            updateCall()
        }
    }

    override fun onAuthChanged(playerAuth: PlayerAuth?) {
        super.onAuthChanged(playerAuth)
        if (playerAuth != null) {
            // Taking the stored wallet as the baseline lets the first funds change after login be
            // compared against it.
            _lastWallet = Store.user?.getWallet(currency.value)
            initializeProvider()
        } else {
            // Clearing the type makes the next login fetch it again.
            _paymentProviderType.value = null
        }
    }


    override suspend fun setDefaultPaymentMethod(
        nonce: String,
        postalCode: String
    ): Completed<Unit> {
        return paymentService.setDefaultPaymentMethod(currency.value, nonce, postalCode)
    }

    override suspend fun getDefaultPaymentMethod(): Completed<PaymentMethod> {
        return paymentService.getDefaultPaymentMethod(currency.value)
            .map { it.toPaymentMethod() }
    }

    override suspend fun deletePaymentMethod(id: String): Completed<Unit> {
        return paymentService.deletePaymentMethod(currency.value, id)
    }

    override suspend fun loadProviderInfo() {
        paymentService.getProviders(currency.value).dataOrNull.let {
            // A failed or empty response resets the list to an empty PaymentProviders rather than
            // keeping the old one.
            _providers.value = it ?: PaymentProviders()
        }
    }

    private suspend fun getPaymentProviderType() =
        paymentService.getPaymentProviderType().doSuccess {
            _paymentProviderType.value = it
        }

    override suspend fun loadFundingLevels(
        locationId: Int,
        deviceId: String,
        deviceType: Device.Type
    ): Completed<Unit> {
        return paymentService.getFundingLevels().doSuccess {
            // Highest amount first, so levels 5, 20, 10 are published as 20, 10, 5.
            _fundingLevelList.emit(it.sortedByDescending { level -> level.amount })
        }.map { Unit }
    }

    override suspend fun initPayment(
        funding: FundingLevel,
        paymentType: PaymentType
    ): Completed<String> {
        return paymentService.initPayment(
            // -2147483647 marks a payment type without a known provider
            _providers.value.getProviderForType(paymentType)?.providerId
                ?: -2147483647, funding, paymentType
        )
    }

    override suspend fun executePayment(
        transactionId: String,
        nonce: String,
        postalCode: String,
        amount: Int,
        paymentType: String
    ): Completed<PaymentResponse> {
        return paymentService.executePayment(
            _currency.value,
            transactionId,
            postalCode,
            nonce
        ).doSuccess {
            when (it) {
                is PaymentResponse.Failure -> {}
                is PaymentResponse.Success -> {
                    // The balance from the server response becomes the wallet for the current
                    // currency.
                    onPlayerWalletChanged(Wallet(_currency.value, it.walletBalance))
                    // The analytics event is sent only when a user is stored, and records whether
                    // auto-reload was enabled at that moment.
                    Store.user?.let { user ->
                        eventMgr.sendEvent(
                            AppEvent.AddFundsEvent(
                                user,
                                _autoReloadData.value?.enabled.isTrue(),
                                paymentType,
                                amount,
                                _currency.value
                            )
                        )
                    }
                }
            }
        }
    }

    override suspend fun setFunds(
        balance: Int,
        vCoinBalance: Int,
        currency: Currency
    ): Completed<Unit> {
        return paymentService.setFunds(balance, vCoinBalance, currency).doSuccess {
            // The wallet is updated with the requested balance only after the service reports
            // success.
            onPlayerWalletChanged(Wallet(currency, balance))
        }
    }

    override suspend fun getAutoReload(): Completed<AutoReloadData> {
        return paymentService.getAutoReload(_currency.value).doSuccess {
            // Stores the loaded settings so checkForAutoReload and onUserUpdated use them.
            _autoReloadData.emit(it)
        }
    }

    override suspend fun setAutoReload(autoReloadData: AutoReloadData): Completed<AutoReloadData?> {
        return paymentService.setAutoReload(autoReloadData).doSuccess {
            // The service result, not the argument, becomes the stored auto-reload data.
            _autoReloadData.emit(it)
        }
    }

    private fun resetLocationData() {
        _currency.value = AppConfig.defaultCurrency
        _providers.value = PaymentProviders()
        _fundingLevelList.value = listOf()
    }
}
