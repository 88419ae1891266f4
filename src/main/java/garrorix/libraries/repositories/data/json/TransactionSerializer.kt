/*
 * Picks the concrete transaction class before decoding by reading the integer "transactionType"
 * field of the JSON object: 0 selects PurchaseJson and 1 selects PaymentJson.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object TransactionSerializer : JsonContentPolymorphicSerializer<TransactionJson>(TransactionJson::class) {
    override fun selectDeserializer(element: JsonElement): KSerializer<out TransactionJson> {
        // The safe calls cover only an absent key; jsonObject throws on a non-object element, and
        // int throws on a non-integer value.
        val paymentType = element.jsonObject["transactionType"]?.jsonPrimitive?.int
        // A missing key or an unlisted type decodes as a purchase, as in TransactionType.getFromId.
        return when (paymentType) {
            TransactionJson.TransactionType.PURCHASE.id -> PurchaseJson.serializer()
            TransactionJson.TransactionType.PAYMENT.id -> PaymentJson.serializer()
            else -> PurchaseJson.serializer()
        }
    }
}
