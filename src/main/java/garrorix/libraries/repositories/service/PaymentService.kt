/*
 * Payment backend operations, each a suspend call returning a Completed result. Most are keyed by
 * an integer providerId. The exceptions are executePayment, which uses currency and transaction,
 * getProviders, which uses currency and device, and getFundingLevels, which uses location and
 * device.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import com.bradanix.core_ui.repository.Completed

interface PaymentService {
    suspend fun deleteVaultedCard(providerId: Int, cardId: String): Completed<String>
    suspend fun getCards(providerId: Int): Completed<List<CardJson>>
    suspend fun initPayment(
        providerId: Int,
        funding: FundingLevelJson,
        paymentType: PaymentType
    ): Completed<String>

    suspend fun executePayment(
        currency: String,
        transactionId: String,
        nonce: String,
        cardId: String
    ): Completed<Int>

    suspend fun setDefaultCard(providerId: Int, cardId: String): Completed<String>

    suspend fun vaultCard(providerId: Int, nonce: String): Completed<String>

    suspend fun createVaultedCardNonce(providerId: Int, cardId: String): Completed<String>
    suspend fun getProviders(
        currency: String,
        deviceId: String
    ): Completed<PaymentProviders>

    /**
     * deviceId is nullable here, but getProviders and PaymentRepo.loadFundingLevel require a
     * non-null one.
     */
    suspend fun getFundingLevels(locationId: Int, deviceId: String?): Completed<List<FundingLevelJson>>
}
