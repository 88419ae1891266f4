/*
 * Holds the player's payment state and exposes it as StateFlows: the location currency, the
 * payment providers, vaulted cards plus alternate payment options, the selected option and the
 * wallet. On construction it watches check-ins and purchases. A check-in updates the currency and
 * reloads providers, and a purchase replaces the wallet balance. When loaded providers differ from
 * the current ones, the payment info is reset before cards are loaded, so the card request uses
 * the new card provider. Vaulting, deleting and defaulting cards reload or patch the option list
 * and keep the selection in step, and executing a payment updates the wallet and sends an event.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.WalletJson
import garrorix.libraries.repositories.data.json.ifEmpty
import garrorix.libraries.repositories.interfaces.EventSender
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.service.PaymentService
import garrorix.libraries.repositories.util.AppConfig

import com.bradanix.core_ui.repository.BaseFailure
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Initial
import com.bradanix.core_ui.repository.Resource
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.isDefault
import com.bradanix.core_ui.util.isTrue
import com.bradanix.core_ui.util.loadRefresh

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.launch

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PaymentRepoImpl @Inject constructor(
    private val paymentService: PaymentService,
    private val purchasePub: PurchasePub,
    val eventSender: EventSender,
    private val store: DataStoreRetriever,
    appConfig: AppConfig,
    coroutineContext: CoroutineContext
) : BaseRepo(store, coroutineContext),
    PaymentRepo, WalletPub {

    /**
     * Set to true only when getCards succeeds, and cleared again by resetPaymentInfo.
     */
    private var _vaultedCardsLoaded = false
    override val vaultedCardsLoaded get() = _vaultedCardsLoaded

    override var selectedPayment: PaymentOption? = null
        get() {
            // Lazy selection: with nothing held, the getter derives an option from the stored id
            // and the current options and caches it by writing the field directly, so the store is
            // not touched. A null result is not cached, so the next read tries again.
            return field ?: let {
                field = processSelectedPayment()
                field
            }
        }
        set(value) {
            // Writes the option's id, or null when clearing, under selectedPaymentOption before
            // holding the option itself.
            store.setString("selectedPaymentOption", value?.id)
            field = value
        }

    override var showGettingStarted: Boolean
        get() = store.getBoolean("addFundsShowGettingStarted", true)
        set(value) = store.setBoolean("addFundsShowGettingStarted", value)

    private val _fundingLevel = MutableStateFlow<Resource<List<FundingLevelJson>>>(Initial)
    override val fundingLevel: StateFlow<Resource<List<FundingLevelJson>>> get() = _fundingLevel.asStateFlow()

    private val _providers = MutableStateFlow(PaymentProviders())
    override val providers: StateFlow<PaymentProviders> = _providers.asStateFlow()

    private val _paymentOptions = MutableStateFlow<List<PaymentOption>>(listOf())
    override val paymentOptions: StateFlow<List<PaymentOption>> = _paymentOptions.asStateFlow()

    /**
     * Uses the checked-in device's currency when it is present and not blank, and the app default
     * otherwise.
     */
    private val _currency = MutableStateFlow(store.checkedInLocation?.device?.currency?.takeIf { it.isNotBlank() } ?: appConfig.defaultCurrency)
    override val currency: StateFlow<String> get() = _currency.asStateFlow()

    /**
     * The wallet starts in the initial currency with the WalletJson default balance and is
     * replaced whole on each purchase or executed payment.
     */
    internal val _currentWallet = MutableStateFlow(WalletJson(_currency.value))
    override val currentWallet = _currentWallet.asStateFlow()

    init {
        scope.launch {
            // init is a no-op, so this launch does nothing yet.
            init()
        }

        scope.launch {
            // Default check-in values are skipped, and collectLatest cancels a provider load that
            // is still running when a newer check-in arrives.
            store.checkIn
                .filterNot { it.isDefault() }
                .collectLatest {
                    store.checkedInLocation?.device.ifEmpty()?.apply {
                        // An empty device currency keeps the current one, so the provider request
                        // below still has a currency.
                        _currency.value = currency.ifEmpty { _currency.value }
                        loadProviderInfo()
                    }
                }
        }

        scope.launch {
            // Non-empty purchase results replace the wallet with their walletBalance in the
            // current currency.
            purchasePub.purchased
                .filterNot { it.isEmpty() }
                .collectLatest {
                    _currentWallet.value = WalletJson(
                        currency = _currency.value,
                        balance = it.walletBalance
                    )
                }
        }
    }

    override suspend fun init() = Unit

    override suspend fun onLogIn() {
        // Loading providers also reloads cards when the providers changed.
        loadProviderInfo()
    }

    /**
     * Clearing selectedPayment through its setter writes null to the store, so the stored id is
     * read first and written back. The user's choice then survives the reset and can be matched
     * again by processSelectedPayment once options reload.
     */
    internal fun resetPaymentInfo() {
        val storedSelectedPaymentOptionId = store.getString("selectedPaymentOption")
        selectedPayment = null
        store.setString("selectedPaymentOption", storedSelectedPaymentOptionId)
        _vaultedCardsLoaded = false
        _paymentOptions.value = listOf()
    }

    override suspend fun onLogOut() {
        // Providers go back to an empty PaymentProviders, so a later provider load after log-in
        // compares unequal and reloads cards.
        _providers.value = PaymentProviders()
        resetPaymentInfo()
    }

    /**
     * Precedence: the option matching the stored id, then the default card, then the only card if
     * it is not expired. For example, two cards with none default and no stored match give null.
     * One expired card also gives null.
     */
    private fun processSelectedPayment(): PaymentOption? {
        val storedSelectedPaymentOptionId = store.getString("selectedPaymentOption")
        val userSelected = paymentOptions.value.firstOrNull { storedSelectedPaymentOptionId == it.id }
        if (userSelected != null) return userSelected

        val recommended = paymentOptions.value.firstOrNull { it.card.isDefault }
        if (recommended != null) return recommended

        val singleCard = paymentOptions.value.filter { it.isCard }.singleOrNull()
        if (singleCard != null) {
            if (singleCard.isCard && singleCard.card.isExpired()) {
                return null
            }
            return singleCard
        }
        return null
    }

    override fun updateSupportedAlternatePayments(payments: Set<PaymentType>) {
        // Keeps the card options and rebuilds every alternate option. A type is kept only if the
        // user may use it, the location set contains it, the app supports it, and a non-empty
        // provider exists for it. For example, with a location set of {PAYPAL, GPT} and PayPal
        // unavailable to the user, at most GPT is added.
        _paymentOptions.value = _paymentOptions.value.filter { item -> item.isCard }.plus(
            PaymentType.values().filter { paymentType ->
                when (paymentType) {
                    PaymentType.PAYPAL -> store.user.isPayPalAvailable
                    PaymentType.VENMO -> store.user.isVenmoAvailable
                    PaymentType.GPT -> true
                    PaymentType.REWARD -> true
                    PaymentType.CREDIT_CARD -> true
                    PaymentType.GOOGLE_PAY -> true
                    PaymentType.APPLE_PAY -> true
                }
            }.filter { paymentType ->
                val isEnabledByLocation = payments.contains(paymentType)
                val isEnabledByApp = paymentType.supportedAltPayment
                isEnabledByLocation && isEnabledByApp
            }.filter { paymentType ->
                providers.value.getProviderForType(paymentType)?.isNotEmpty().isTrue()
            }.map { paymentType ->
                PaymentOption(paymentType, _currency.value)
            }
        )
    }

    override fun sendPaymentError(paymentType: PaymentType, webResult: WebResult) {
        eventSender.sendPaymentErrorEvent(paymentType, webResult)
    }

    override suspend fun loadFundingLevel(locationId: Int, deviceId: String) {
        // On a non-empty successful result, the currency switches to the first funding level's
        // currency.
        _fundingLevel.loadRefresh(scope.coroutineContext) {
            paymentService.getFundingLevels(locationId, deviceId).also {
                if (it is Success && it.data.isNotEmpty()) {
                    _currency.value = it.data.first().currency
                }
            }
        }
    }

    suspend fun loadProviderInfo() {
        // Returns without a request unless there is a checked-in location whose device has an id.
        val locationId = store.checkedInLocation ?: return
        val deviceId = locationId.device?.id ?: return
        paymentService.getProviders(_currency.value, deviceId)
            .doSuccess { providers ->
                if (providers != _providers.value) {
                    resetPaymentInfo()
                    _providers.value = providers
                    loadCards()
                }
            }
    }

    override suspend fun loadCards() {
        val vaultedProviderId = _providers.value.cardProvider.vaultedProviderId
        paymentService.getCards(vaultedProviderId)
            .doSuccess { cards ->
                _vaultedCardsLoaded = true
                // Fetched cards come first, followed by the existing non-card options. A failed
                // request leaves both the list and the loaded flag unchanged.
                _paymentOptions.value = cards.map { card ->
                    PaymentOption(
                        type = PaymentType.CREDIT_CARD,
                        currency = _currency.value,
                        card = card
                    )
                }.plus(_paymentOptions.value.filter { !it.isCard })
            }
    }

    override suspend fun vaultCard(nonce: String): Completed<String> =
        paymentService.vaultCard(_providers.value.cardProvider.vaultedProviderId, nonce)
            .also {
                if (it is Success) {
                    eventSender.sendVaultCardEvent()
                    loadCards()
                    // After the reload, the vaulted card is found by the id the service returned
                    // and selected. If it is not in the list, the non-local return turns the
                    // success into a TIMEOUT failure.
                    selectedPayment = paymentOptions.value.firstOrNull { option -> option.card.id == it.data } ?: return BaseFailure(WebResult.TIMEOUT)
                }
            }

    override suspend fun deleteVaultedCard(id: String): Completed<String> {
        val vaultedProviderId = _providers.value.cardProvider.vaultedProviderId
        return paymentService.deleteVaultedCard(vaultedProviderId, id).also { operationResult ->
            if (operationResult is Success) {
                // Clears the selection when it was the deleted card. If the card is still listed
                // after the reload, the call reports a TIMEOUT failure instead of success.
                if (selectedPayment?.card?.id == operationResult.data) {
                    selectedPayment = null
                }
                loadCards()
                if (paymentOptions.value.any { it.card.id == operationResult.data }) {
                    return BaseFailure(WebResult.TIMEOUT)
                }
            }
        }
    }

    override suspend fun setDefaultCard(cardId: String) =
        paymentService.setDefaultCard(
            providerId = _providers.value.cardProvider.vaultedProviderId,
            cardId = cardId
        ).doSuccess { newDefaultId ->
            _paymentOptions.value = _paymentOptions.value.mapTo(mutableListOf()) { item ->
                if (item.isCard) {
                    // Only the card whose id matches the returned id becomes default, and every
                    // other card is unset. The new default is also made the selected payment,
                    // while non-card options pass through unchanged.
                    item.copy(card = item.card.copy(isDefault = item.card.id == newDefaultId))
                        .apply { if (card.isDefault) selectedPayment = this }
                } else {
                    item
                }
            }
        }

    override suspend fun createVaultedCardNonce(id: String) =
        paymentService.createVaultedCardNonce(
            providerId = _providers.value.cardProvider.vaultedProviderId,
            cardId = id
        )

    override suspend fun initPayment(
        funding: FundingLevelJson,
        paymentType: PaymentType,
        vaulted: Boolean
    ) = paymentService.initPayment(
        providerId = _providers.value.getProviderForType(paymentType)?.let {
            // Vaulted payments use the provider's vaulted id and others use its plain id. When no
            // provider serves the type, Constant.NULL_NUMBER is sent.
            if (vaulted) {
                it.vaultedProviderId
            } else {
                it.id
            }
        } ?: Constant.NULL_NUMBER,
        funding = funding,
        paymentType = paymentType
    )

    override suspend fun executePayment(transactionId: String, nonce: String, cardId: String, amount: Int) =
        paymentService.executePayment(
            currency = _currency.value,
            transactionId = transactionId,
            nonce = nonce,
            cardId = cardId
        ).doSuccess { newBalance ->
            _currentWallet.value = WalletJson(_currency.value, newBalance)
            // The event reports the auto-reload preference, which is false when missing, and
            // whether the selected option is a non-temporary card. It also reports the selected
            // type, which falls back to CREDIT_CARD when nothing is selected.
            eventSender.sendPaymentEvent(
                store.user,
                store.playerPreferences?.prefs?.get(PlayerPreferencesJson.Keys.AutoReloadEnabled)?.toBoolean() ?: false,
                selectedPayment.let { it != null && it.isCard && !it.card.isTempCard },
                (selectedPayment?.type ?: PaymentType.CREDIT_CARD).toString(),
                amount,
                _currency.value
            )
            // If the payment process used a temp card, clear the selected payment method now that its been used.
            selectedPayment
                ?.takeIf { option -> option.card.id == cardId }
                ?.takeIf { option -> option.card.isTempCard }
                ?.also { selectedPayment = null }
        }
}
