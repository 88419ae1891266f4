/*
 * Helpers for the drop-in service: one converts an org.json object into nested Kotlin maps and
 * lists, and the other picks a readable payment-method name from a component state.
 */
@file:JvmName("AdyenDropInServiceKt")

package com.bradanix.garrorix.util.payment

import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.cashapppay.CashAppPayComponentState
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.googlepay.GooglePayComponentState
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Nested objects become maps, and arrays become lists whose object elements become maps.
        // Inside arrays, nested arrays stay JSONArray and JSONObject.NULL is kept.
        var value: Any? = get(key)
        if (value is JSONObject) {
            value = value.toMap()
        } else if (value is JSONArray) {
            val list = mutableListOf<Any>()
            val array = value
            for (i in 0 until array.length()) {
                var element: Any? = array.get(i)
                if (element is JSONObject) {
                    element = element.toMap()
                }
                list.add(element!!)
            }
            value = list
        } else if (value == JSONObject.NULL) {
            value = null
        }
        if (value != null) {
            map[key] = value
        }
    }
    return map
}

fun getNameFromAdyenResponseType(state: PaymentComponentState<*>?): String? =
    when (state) {
        is CardComponentState -> {
            // The brand is taken from the payment method, or else from the detected card brand's
            // txVariant. If neither is present, the function returns null.
            val brand = state.data.paymentMethod?.brand
                ?: state.cardBrand?.txVariant
                ?: return null

            // The checks are substring matches, tried in order. For example, "mc" gives
            // "Mastercard", while "visa" matches none and is returned unchanged.
            when {
                brand.contains("googlepay") -> "Google Pay"
                brand.contains("amex") -> "American Express"
                brand.contains("mc") -> "Mastercard"
                else -> brand
            }
        }

        is CashAppPayComponentState -> "Cash App Pay"
        is GooglePayComponentState -> "Google Pay"
        else -> when (state?.data?.paymentMethod?.type?.lowercase()) {
            "paypal" -> "PayPal"
            else -> state?.data?.paymentMethod?.type
        }
    }
