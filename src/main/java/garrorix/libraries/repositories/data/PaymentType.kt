/*
 * Lists payment kinds with fixed integer ids, display names and a flag for alternate-payment
 * support, and resolves unknown ids to CREDIT_CARD.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.interfaces.IdAware
import com.bradanix.core_ui.util.lazyPub
import kotlinx.serialization.Serializable

@Serializable(with = PaymentTypeSerializer::class)
enum class PaymentType(override val id: Int) : IdAware<Int> {
    CREDIT_CARD(1),
    GOOGLE_PAY(2),
    APPLE_PAY(3),
    PAYPAL(4),
    VENMO(5),
    REWARD(6),
    GPT(7);

    /**
     * The display text differs from the name, so GOOGLE_PAY prints as "Google Pay" while
     * PaymentOption.id keeps "GOOGLE_PAY".
     */
    override fun toString(): String {
        return when (this) {
            PAYPAL -> "PayPal"
            GOOGLE_PAY -> "Google Pay"
            VENMO -> "Venmo"
            APPLE_PAY -> "Apple Pay"
            REWARD -> "Reward"
            CREDIT_CARD -> "Credit Card"
            GPT -> "Game Payment"
        }
    }

    companion object {
        private val map: Map<Int, PaymentType> by lazyPub {
            entries.associateBy { it.id }
        }

        /**
         * Any id outside 1..7, for example 99, yields CREDIT_CARD rather than null.
         */
        fun getFromId(id: Int): PaymentType {
            return map[id] ?: CREDIT_CARD
        }
    }

    /**
     * This when is exhaustive, so a new entry must be added here and in toString.
     */
    val supportedAltPayment: Boolean
        get() = when (this) {
            CREDIT_CARD -> false
            REWARD -> false
            APPLE_PAY -> false
            VENMO -> true
            PAYPAL -> true
            GOOGLE_PAY -> true
            GPT -> true
        }
}
