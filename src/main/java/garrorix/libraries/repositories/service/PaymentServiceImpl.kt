/*
 * Builds payment and card-vault requests, sends each through ApiClient, and maps the JSON reply
 * into a Completed result. Every method except getFundingLevels follows the same order: create a
 * Request for an endpoint path, store the outcome of putAuthParams in isValidRequest, and add
 * endpoint parameters only when that outcome is true. The request is sent whether or not auth
 * succeeded. Card list reads are cached under the Url.GET_CARDS path, and the card-vault calls
 * that change the list name that path as a cache key to invalidate. initPayment returns a
 * transaction id, which executePayment takes as input.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.dao.DataStoreRetriever
import garrorix.libraries.repositories.data.DateFormatType
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.json.CardJson
import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.repositories.network.client.ApiClient
import garrorix.libraries.repositories.network.request.Request
import garrorix.libraries.repositories.util.myJson
import garrorix.libraries.repositories.util.optInt
import com.bradanix.core_kmm.shared.service.optJsonArray
import garrorix.libraries.repositories.util.optString
import garrorix.libraries.repositories.util.putAuthParams
import garrorix.libraries.repositories.util.putDeviceParams
import garrorix.libraries.repositories.util.putDeviceSourceParams
import garrorix.libraries.repositories.util.putGeoParams

import com.bradanix.core_ui.repository.Completed

import kotlinx.serialization.json.decodeFromJsonElement

import java.util.Calendar

import javax.inject.Inject

class PaymentServiceImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val store: DataStoreRetriever

): PaymentService {

    /**
     * Replaces request.params with the chained result, adding provider and cardId. vaultCard,
     * deleteVaultedCard, createVaultedCardNonce and setDefaultCard use it.
     */
    private fun putCardParams(request: Request, providerId: Int, cardId: String) {
        request.params = request.params.put("provider", providerId).put("cardId", cardId)
    }
    /**
     * Adds no auth parameters and sets no caching. The levels are sorted with the highest amount
     * first, so amounts 5, 20 and 10 come back as 20, 10, 5.
     */
    override suspend fun getFundingLevels(locationId: Int, deviceId: String?): Completed<List<FundingLevelJson>> {
        val request = Request(
            "transaction/payment/fundingLevels"
        )
        request.params = request.params
            .put("destinationDeviceId", deviceId)
            .put("destinationLocationId", locationId)
        return apiClient.sendRequest(request).map {
            // Currency fields come from the top-level response and are copied into every level
            myJson.decodeFromJsonElement<List<FundingLevelJson>>(it.optJsonArray("fundingLevels")).map { level->
            level.copy(
               currency = it.optString("currency"),
               currencySymbol = it.optString("currencySymbol")
           )
        }.sortedByDescending { it.amount }
        }
    }

    /**
     * Only when auth succeeds is the reply cached and currency added. An empty deviceId is passed
     * to putOpt as null rather than as an empty string.
     */
    override suspend fun getProviders(currency: String, deviceId: String): Completed<PaymentProviders> {
        val request = Request("transaction/provider/v3/info")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.shouldCache = true
            request.params = request.params
                .put("currency", currency)
                .putOpt("destinationDeviceId", deviceId.ifEmpty { null })
        }
        // The whole reply object is decoded, not a nested array.
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<PaymentProviders>(it) }
    }

    /**
     * The path comes from Url.GET_CARDS, so it is the same string the vault-changing calls give to
     * setInvalidateCacheKeys.
     */
    override suspend fun  getCards(providerId: Int): Completed<List<CardJson>> {

        val request = Request(Url.GET_CARDS.path)
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            request.shouldCache = true
            request.params = request.params.put("provider", providerId)
        }
        return apiClient.sendRequest(request).map { myJson.decodeFromJsonElement<List<CardJson>>(it.optJsonArray("cards")) }
    }

    override suspend fun vaultCard(providerId: Int, nonce: String): Completed<String> {
        val request = Request("transaction/cardvault/create")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // The nonce is sent under the "cardId" key
            putCardParams(request, providerId, nonce)
            // Names the cached card list path as a cache key to invalidate.
            request.setInvalidateCacheKeys(Url.GET_CARDS.path)
        }
        return apiClient.sendRequest(request).map {
            // The result is the cardId field of the reply, not the nonce that was sent.
            it.optString("cardId")
        }
    }

    override suspend fun deleteVaultedCard(providerId: Int, cardId: String): Completed<String> {
        val request = Request("transaction/cardvault/delete")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            putCardParams(request, providerId, cardId)
            request.setInvalidateCacheKeys(Url.GET_CARDS.path)
        }
        // The reply body is not read. On success the result is the cardId passed in.
        return apiClient.sendRequest(request).map { cardId }
    }

    /**
     * Unlike create, delete and set-default, this sets no cache keys to invalidate. The result is
     * the nonce field of the reply.
     */
    override suspend fun createVaultedCardNonce(providerId: Int, cardId: String): Completed<String> {
        val request = Request("transaction/cardvault/createnonce")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            putCardParams(request, providerId, cardId)
        }
        return apiClient.sendRequest(request).map { it.optString("nonce") }
    }

    override suspend fun initPayment(
        providerId: Int,
        funding: FundingLevelJson,
        paymentType: PaymentType
    ): Completed<String> {
        val request = Request("transaction/payment/init")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // expectedCredits is the sum of credits and bonusCredits, so 100 credits plus 20 bonus
            // sends 120.
            request.params = request.params
                .put("provider", providerId)
                .put("amount", funding.amount)
                .put("expectedCredits", funding.credits + funding.bonusCredits)
                .put("type", paymentType.id)
            request.putDeviceSourceParams()
            request.putGeoParams(store.geocode)
            // The checked-in location's device may be null through the safe call. It is passed
            // with the "destinationDevice" name.
            request.putDeviceParams(store.checkedInLocation?.device, "destinationDevice")
        }
        // The returned transactionId is the value executePayment later needs.
        return apiClient.sendRequest(request).map { it.optString("transactionId") }
    }

    override suspend fun executePayment(
        currency: String,
        transactionId: String,
        nonce: String,
        cardId: String
    ): Completed<Int> {
        val request = Request("transaction/payment/v3/execute")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            // The client time is taken from the Calendar when the request is built and is
            // formatted with the ToServer date format. The cardId argument is sent under
            // "cardToken".
            request.params = request.params
                .put(
                    "paymentExecuteClientTime",
                    DateFormatType.ToServer.format.format(Calendar.getInstance().time)
                )
                .put("transactionId", transactionId)
                .put("cardToken", cardId)
                .put("nonce", nonce)
        }
        // If the reply lacks walletBalance, the result is 0.
        return apiClient.sendRequest(request).map { it.optInt("walletBalance", 0) }
    }

    override suspend fun setDefaultCard(providerId: Int, cardId: String): Completed<String> {
        val request = Request("transaction/cardvault/setdefault")
        request.isValidRequest = request.putAuthParams(store.user)
        if (request.isValidRequest) {
            putCardParams(request, providerId, cardId)
            request.setInvalidateCacheKeys(Url.GET_CARDS.path)
        }
        // Like deleteVaultedCard, this echoes the cardId passed in rather than reading the reply.
        return apiClient.sendRequest(request).map { cardId }
    }

    /**
     * Holds the card list path as one value, so the request path and the invalidation key cannot
     * drift apart.
     */
    enum class Url(val path: String) {
        GET_CARDS("transaction/cardvault/get")
    }
}
