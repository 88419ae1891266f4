/*
 * Wraps the payment, funding, wallet, auto-reload and payment-method server endpoints behind
 * PaymentService. Every method builds a Request.Builder chain of params, device data and player
 * auth. When build() returns a request, it is sent through apiClient and the JSON reply is decoded
 * into the method's result. When build() returns null, the method returns
 * BaseFailure(BaseError.InvalidRequest) without a network call. Shared values are read at call
 * time from FeatureManager, Store.playerAuth and AppConfig. The transaction id returned by
 * initPayment is the one executePayment takes.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AutoReloadData
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentProviderType
import com.bradanix.core_kmm.barlink.data.PaymentProviders
import com.bradanix.core_kmm.barlink.data.PaymentResponse
import com.bradanix.core_kmm.barlink.data.PaymentType
import com.bradanix.core_kmm.barlink.data.ServerPaymentMethod
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.optJsonArray
import com.bradanix.core_kmm.shared.service.optJsonObject
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Currency
import com.bradanix.core_kmm.shared.util.DateFormatType
import com.bradanix.core_kmm.shared.util.logException
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent

class PaymentServiceImpl(private val apiClient: MyApiClient) : KoinComponent, PaymentService {

  // Encodes the value and puts it into the request params; null values and failed encodings are skipped.
  private inline fun <reified T> Request.Builder.addValue(key: String, value: T?): Request.Builder {
    if (value != null) {
      // The reified T picks the serializer at compile time. A failed encoding is logged and then
      // dropped by getOrNull, so the request still goes out, just without this key.
      runCatching { myJson.encodeToJsonElement<T>(value) }
        .logException("add param to request key: $key, value: $value")
        .getOrNull()
        ?.let { params[key] = it }
    }
    // Returning the builder in both branches keeps the chain intact whether or not a param was
    // added.
    return this
  }

  override suspend fun getFundingLevels(): Completed<List<FundingLevel>> {
    // The reply holds one currency for the whole list. That currency is copied into every decoded
    // level, replacing whatever currency each level decoded with, so callers get a currency on
    // each FundingLevel. The location id is sent under "destinationLocation".
    return Request.Builder()
      .addDeviceParams(FeatureManager.paymentDevice)
      .addLocationIdParams(FeatureManager.location?.id, keyName = "destinationLocation")
      .build()
      ?.run { apiClient.post("transaction/payment/fundingLevels", this).mapOrFail { val response = myJson.decodeFromJsonElement<FundingLevelsResponse>(it); response.fundingLevels.map { level -> level.copy(currency = response.currency) } } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun getProviders(currency: Currency): Completed<PaymentProviders> {
    return Request.Builder()
      .addCurrency(currency)
      .addDeviceParams(FeatureManager.paymentDevice)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("transaction/provider/v4/info", this).mapOrFail { myJson.decodeFromJsonElement<PaymentProviders>(it) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun initPayment(providerId: Int, funding: FundingLevel, paymentType: PaymentType): Completed<String> {
    // expectedCredits sums base and bonus credits, so a level with credits 100 and bonusCredits 20
    // sends 120. A null location leaves "geocode" out, because addValue skips nulls.
    return Request.Builder()
      .addValue("provider", providerId)
      .addValue("amount", funding.amount)
      .addValue("expectedCredits", funding.credits + funding.bonusCredits)
      .addValue("type", paymentType.id)
      .addValue("sourceDeviceType", 6)
      .addValue("geocode", FeatureManager.location?.geocode)
      .addAuth(Store.playerAuth)
      .addDeviceParams(FeatureManager.paymentDevice)
      .build()
      ?.run { apiClient.post("transaction/payment/v2/init", this).mapOrFail { it["transactionId"]?.jsonPrimitive?.contentOrNull!! } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun executePayment(currency: Currency, transactionId: String?, postalCode: String, nonce: String?): Completed<PaymentResponse> {
    // A null transactionId or nonce is omitted from the params rather than sent as null. An empty
    // postalCode becomes null through takeIf and is omitted the same way. clientPurchaseTime is
    // the current time, formatted for the server when the request is built.
    return Request.Builder()
      .addValue("transactionId", transactionId)
      .addValue("nonce", nonce)
      .addValue("clientPurchaseTime", BaseLocaleHandler.nowForType(DateFormatType.ToServer))
      .addValue("postalCode", postalCode.takeIf { it.isNotEmpty() })
      .addAuth(Store.playerAuth)
      .updateIsResponseSuccess { isSuccessMinusInvalid(it) }
      .build()
      ?.run { apiClient.post("transaction/payment/v4/execute", this).mapOrFail { myJson.decodeFromJsonElement<PaymentResponse>(it) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun setFunds(balance: Int, vCoinBalance: Int, currency: Currency): Completed<Unit> {
    // map rather than mapOrFail is used, and the reply body is discarded; only success or failure
    // reaches the caller.
    return Request.Builder()
      .addValue("balance", balance)
      .addValue("vCoinBalance", vCoinBalance)
      .addCurrency(currency)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("user/setPlayerWalletBalance", this).map { Unit } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun getAutoReload(currency: Currency): Completed<AutoReloadData> {
    // This is the only method here that uses apiClient.get; all the others post.
    return Request.Builder()
      .addCurrency(currency)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.get("user/autoReload/get", this).mapOrFail { myJson.decodeFromJsonElement<AutoReloadData>(it) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun setAutoReload(autoReloadData: AutoReloadData?): Completed<AutoReloadData> {
    // Passing null omits "autoReload" entirely, so the server receives only auth. The stored
    // settings come back decoded from the reply.
    return Request.Builder()
      .addValue("autoReload", autoReloadData)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("user/autoReload/set", this).mapOrFail { myJson.decodeFromJsonElement<AutoReloadData>(it) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun setDefaultPaymentMethod(currency: Currency, nonce: String?, postalCode: String): Completed<Unit> {
    // An empty postalCode is omitted, as in executePayment. The result carries no data beyond
    // success or failure.
    return Request.Builder()
      .addCurrency(currency)
      .addValue("nonce", nonce)
      .addValue("postalCode", postalCode.takeIf { it.isNotEmpty() })
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("transaction/paymentmethod/setdefault", this).map { Unit } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun getDefaultPaymentMethod(currency: Currency): Completed<ServerPaymentMethod> {
    // Decodes the nested "paymentMethod" object instead of the reply root.
    return Request.Builder()
      .addCurrency(currency)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("transaction/paymentmethod/getdefault", this).mapOrFail { myJson.decodeFromJsonElement<ServerPaymentMethod>(it.optJsonObject("paymentMethod")) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun deletePaymentMethod(currency: Currency, id: String?): Completed<Unit> {
    // The id argument is sent under the key "paymentMethodToken". A null id is left out of the
    // params.
    return Request.Builder()
      .addCurrency(currency)
      .addValue("paymentMethodToken", id)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("transaction/paymentmethod/delete", this).map { Unit } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }

  override suspend fun getPaymentProviderType(): Completed<PaymentProviderType> {
    // Always queries with AppConfig.defaultCurrency, not a caller-chosen currency. Only the first
    // entry of the "providers" array is mapped; first() throws NoSuchElementException when the
    // array is empty.
    return Request.Builder()
      .addCurrency(AppConfig.defaultCurrency)
      .addAuth(Store.playerAuth)
      .build()
      ?.run { apiClient.post("transaction/provider/get", this).mapOrFail { PaymentProviderType.getFromId(it.optJsonArray("providers").first().jsonPrimitive.content) } }
      ?: BaseFailure(BaseError.InvalidRequest)
  }
}
