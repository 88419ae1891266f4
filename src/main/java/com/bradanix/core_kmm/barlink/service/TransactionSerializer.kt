/*
 * Picks the concrete Transaction subtype while decoding JSON by reading the object's
 * transactionType field before the rest is parsed.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Transaction

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object TransactionSerializer : JsonContentPolymorphicSerializer<Transaction>(Transaction::class) {
    /**
     * The integer transactionType is matched against Transaction.Type ids. PAYMENT selects
     * Payment; any other type, an absent field or an unmatched id selects Purchase. A non-integer
     * value makes int throw instead of falling back.
     */
    override fun selectDeserializer(element: JsonElement): KSerializer<out Transaction> = when (
        Transaction.Type.entries.find { element.jsonObject["transactionType"]?.jsonPrimitive?.int == it.id }
    ) {
        Transaction.Type.PAYMENT -> Transaction.Payment.serializer()
        else -> Transaction.Purchase.serializer()
    }
}
