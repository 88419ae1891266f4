/*
 * Repository contract for payments: listing, vaulting, deleting and defaulting cards, starting and
 * executing payments, and loading funding levels. Observers read providers, currency, payment
 * options and funding levels as StateFlows. Most operations are suspend calls that return a
 * Completed result. loadCards and loadFundingLevel return no value, and fundingLevel is the only
 * flow wrapped in a Resource.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.PaymentOption
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.network.request.WebResult
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource
import kotlinx.coroutines.flow.StateFlow

interface PaymentRepo {
    val vaultedCardsLoaded: Boolean
    val providers: StateFlow<PaymentProviders>
    val currency: StateFlow<String>

    /**
     * List of payment options that the user sees.
     */
    val paymentOptions: StateFlow<List<PaymentOption>>
    var selectedPayment: PaymentOption?

    suspend fun deleteVaultedCard(id: String): Completed<String>
    suspend fun loadCards()

    /**
     * Unlike PaymentService.initPayment, this takes a vaulted flag and no providerId.
     */
    suspend fun initPayment(
        funding: FundingLevelJson,
        paymentType: PaymentType,
        vaulted: Boolean
    ): Completed<String>

    /**
     * Unlike PaymentService.executePayment, this takes an amount and no currency.
     */
    suspend fun executePayment(
        transactionId: String,
        nonce: String,
        cardId: String,
        amount: Int,
    ): Completed<Int>

    var showGettingStarted: Boolean

    suspend fun setDefaultCard(cardId: String): Completed<String>

    suspend fun vaultCard(nonce: String): Completed<String>

    suspend fun createVaultedCardNonce(id: String): Completed<String>
    suspend fun loadFundingLevel(locationId: Int, deviceId: String)

    val fundingLevel: StateFlow<Resource<List<FundingLevelJson>>>
    fun sendPaymentError(paymentType: PaymentType, webResult: WebResult)
    /**
     * Takes a Set, so a payment type cannot appear twice in one update.
     */
    fun updateSupportedAlternatePayments(payments: Set<PaymentType>)
}
