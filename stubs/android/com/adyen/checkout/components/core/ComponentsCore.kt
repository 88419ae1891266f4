// Stand-in for Adyen Checkout's components-core (billing service; not served here): the models the app's drop-in code reads and writes.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.Environment
import org.json.JSONObject

fun interface JsonReader<T> {
    fun deserialize(jsonObject: JSONObject): T
}

fun interface JsonWriter<T> {
    fun serialize(modelObject: T): JSONObject
}

internal fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else optString(key)

class Amount(val currency: String?, val value: Long) {
    constructor(currency: String?, value: Int) : this(currency, value.toLong())
}

class CheckoutConfiguration(
    val environment: Environment,
    val clientKey: String,
    val amount: Amount? = null,
    config: CheckoutConfiguration.() -> Unit = {},
) {
    /** The payment-method configurations added by dropIn {}, card {}, cashAppPay {}, googlePay {}. */
    internal val configurations = mutableListOf<Any>()

    init {
        config()
    }
}

class StoredPaymentMethod(
    val id: String?,
    val type: String?,
    val name: String?,
    val brand: String?,
    val lastFour: String?,
    val cashtag: String?,
    val shopperEmail: String?,
)

class PaymentMethodsApiResponse(val storedPaymentMethods: List<StoredPaymentMethod>?) {
    companion object {
        /**
         * Parses only storedPaymentMethods and seven of their fields; Adyen's response also parses
         * the paymentMethods list and fields such as expiry, which this stub drops.
         */
        @JvmField
        val SERIALIZER = JsonReader { json ->
            PaymentMethodsApiResponse(json.optJSONArray("storedPaymentMethods")?.let { array ->
                (0 until array.length()).map { i ->
                    val m = array.getJSONObject(i)
                    StoredPaymentMethod(
                        id = m.stringOrNull("id"),
                        type = m.stringOrNull("type"),
                        name = m.stringOrNull("name"),
                        brand = m.stringOrNull("brand"),
                        lastFour = m.stringOrNull("lastFour"),
                        cashtag = m.stringOrNull("cashtag"),
                        shopperEmail = m.stringOrNull("shopperEmail"),
                    )
                }
            })
        }
    }
}

/** What the shopper chose; subclasses add their own fields to [toJson]. */
open class PaymentMethodDetails(val type: String?) {
    open fun toJson(): JSONObject = JSONObject().putOpt("type", type)
}

class Address(val postalCode: String?)

class PaymentComponentData<T : PaymentMethodDetails>(val paymentMethod: T?, val billingAddress: Address? = null) {
    companion object {
        /**
         * Writes only paymentMethod and billingAddress; Adyen's serializer also writes fields such
         * as amount and storePaymentMethod.
         */
        @JvmField
        val SERIALIZER = JsonWriter<PaymentComponentData<*>> { data ->
            JSONObject()
                .putOpt("paymentMethod", data.paymentMethod?.toJson())
                .putOpt("billingAddress", data.billingAddress?.let { JSONObject().putOpt("postalCode", it.postalCode) })
        }
    }
}

open class PaymentComponentState<T : PaymentMethodDetails>(val data: PaymentComponentData<T>)

class ActionComponentData(val paymentData: String?, val details: JSONObject?) {
    companion object {
        @JvmField
        val SERIALIZER = JsonWriter<ActionComponentData> { data ->
            JSONObject().putOpt("paymentData", data.paymentData).putOpt("details", data.details)
        }
    }
}
