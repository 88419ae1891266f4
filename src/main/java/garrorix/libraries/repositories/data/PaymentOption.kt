/*
 * Wraps a payment method as a saved card or a bare PaymentType, and derives its id and receipt
 * label from whichever of the two applies.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.data.json.CardJson
import android.content.Context
import com.bradanix.core_ui.util.addIf

data class PaymentOption(
    val type: PaymentType,
    val currency: String,
    val card: CardJson = CardJson(),
    var userId: String? = null
) {
    val isCard = card.isNotEmpty()
    /**
     * Computed once at construction: a card's own id, otherwise the enum name such as "PAYPAL",
     * not its display text.
     */
    val id = if (isCard) {
        card.id
    } else {
        type.name
    }

    fun getReceiptDisplayString(context: Context): String {
        return if (isCard) {
            card.type.ifEmpty { context.getString(R.string.creditCard) }
        } else {
            type.toString().addIf(userId != null, " $userId")
        }
    }
}
