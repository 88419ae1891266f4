/*
 * Wraps the backend's Adyen payment endpoints. Each method builds a Request carrying the player's
 * auth from Store and, in all but getAdyenInfo, the currency from FeatureManager.location. If
 * build() yields null, the method returns BaseFailure(BaseError.InvalidRequest) without any
 * network call; otherwise it sends the request through apiClient and converts the JSON reply with
 * mapOrFail. Store, FeatureManager and platform are read at call time, so the request carries
 * whatever they hold at that moment.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AdyenPaymentMethodResponse
import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.service.toJsonElement
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException
import com.bradanix.core_kmm.shared.util.platform

import io.ktor.http.HttpMethod

import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

import org.koin.core.component.KoinComponent

class AdyenPaymentServiceImpl(private val apiClient: MyApiClient) : AdyenPaymentService, KoinComponent {

    // Encodes the value and puts it into the request params; null values and failed encodings are skipped.
    private inline fun <reified T : Any> Request.Builder.addParam(param: Pair<String, T?>): Request.Builder {
        val (key, value) = param
        if (value != null) {
            // The reified T picks the serializer, so an Int such as 6 becomes a JSON number and a
            // Boolean becomes a JSON boolean rather than a string.
            runCatching { myJson.encodeToJsonElement<T>(value) }
                .logException("add param to request key: $key, value: $value")
                .getOrNull()
                ?.let { params[key] = it }
        }
        return this
    }

    /**
     * Returns only the clientKey field of the reply. If that field is absent or JSON null, the !!
     * throws inside the mapOrFail lambda.
     */
    override suspend fun getAdyenInfo(): Completed<String> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post("transaction/provider/adyen/info", request)
            .mapOrFail { it["clientKey"]?.jsonPrimitive?.contentOrNull!! }
    }

    /**
     * The reply JSON is decoded straight into AdyenPaymentMethodResponse, so its shape must match
     * that type.
     */
    override suspend fun getPaymentMethods(): Completed<AdyenPaymentMethodResponse> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .addCurrency(FeatureManager.location?.currency)
            .addParam("platform" to platform.name)
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post("transaction/provider/adyen/paymentMethods", request)
            .mapOrFail { myJson.decodeFromJsonElement(it) }
    }

    override suspend fun executePayment(
        paymentMethodJson: Map<String, Any>,
        shopperConversionId: String?,
        funding: FundingLevel,
        returnUrl: String?,
        storedPaymentMethod: Boolean,
    ): Completed<AdyenPaymentResponse> {
        // Because + binds tighter than the infix to, expectedCredits is the sum: credits 100 with
        // bonusCredits 20 sends 120. postalCode goes through toString(), so a non-string value is
        // sent in its string form. paymentMethodJson is turned into a JSON string and then encoded
        // again, so the server receives it as one string field, not a nested object. Any null
        // optional argument, such as returnUrl, is left out by addParam.
        val request = Request.Builder()
            .addParam("amount" to funding.amount)
            .addParam("expectedCredits" to funding.credits + funding.bonusCredits)
            .addParam("sourceDeviceType" to 6)
            .addParam("geocode" to FeatureManager.location?.geocode)
            .addParam("postalCode" to paymentMethodJson["postalCode"]?.toString())
            .addCurrency(FeatureManager.location?.currency, false)
            .addParam("paymentMethodJson" to paymentMethodJson.toJsonElement().toString())
            .addParam("returnUrl" to returnUrl)
            .addParam("shopperConversionId" to shopperConversionId)
            .addParam("storedPaymentMethod" to storedPaymentMethod)
            .addParam("platform" to platform.name)
            .addAuth(Store.playerAuth)
            .addDeviceParams(FeatureManager.paymentDevice)
            .updateIsResponseSuccess { true }
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post("transaction/provider/adyen/payment", request)
            .mapOrFail { myJson.decodeFromJsonElement(it) }
    }

    /**
     * A null details or paymentData is left out of the params entirely rather than sent as JSON
     * null.
     */
    override suspend fun sendAdditionalDetails(
        transactionId: Int,
        details: String?,
        paymentData: String?
    ): Completed<AdyenPaymentResponse> {
        val request = Request.Builder()
            .addParam("transactionId" to transactionId)
            .addParam("details" to details)
            .addParam("paymentData" to paymentData)
            .addCurrency(FeatureManager.location?.currency, false)
            .addAuth(Store.playerAuth)
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post("transaction/provider/adyen/additionalDetails", request)
            .mapOrFail { myJson.decodeFromJsonElement(it) }
    }

    /**
     * The stored method id goes into the URL path unchanged, and the request carries only auth and
     * currency. mapOrFail { } discards the reply body and yields Unit on success.
     */
    override suspend fun deletePaymentMethod(storedPaymentMethodId: String): Completed<Unit> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .addCurrency(FeatureManager.location?.currency, false)
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.send(HttpMethod.Delete, "transaction/provider/adyen/paymentMethod/$storedPaymentMethodId", request)
            .mapOrFail { }
    }

    /**
     * Sends the method's id together with its serverType. As with deletion, a successful reply is
     * reduced to Unit.
     */
    override suspend fun setPaymentMethod(paymentMethod: PaymentMethod): Completed<Unit> {
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .addParam("storedPaymentMethodId" to paymentMethod.id)
            .addParam("type" to paymentMethod.serverType)
            .addCurrency(FeatureManager.location?.currency, false)
            .build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        return apiClient.post("transaction/provider/adyen/paymentMethod", request)
            .mapOrFail { }
    }
}
