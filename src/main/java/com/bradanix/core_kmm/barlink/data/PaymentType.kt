/*
 * Lists payment methods, each with a stable integer id used by its serializer, a readable label
 * from toString, and a flag marking alternative-payment methods.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = PaymentTypeSerializer::class)
enum class PaymentType(override val id: Int) : IdAware<Int> {
	CREDIT_CARD(1),
	GOOGLE_PAY(2),
	APPLE_PAY(3),
	PAYPAL(4),
	VENMO(5),
	REWARD(6),
	GPT(7),
	CASHAPP(8);

	/**
	 * Delegates to toString, so labels are defined once.
	 */
	val displayName: String
		get() = toString()

	override fun toString(): String {
		return when (this) {
			CREDIT_CARD -> "Credit Card"
			GOOGLE_PAY -> "Google Pay"
			APPLE_PAY -> "Apple Pay"
			PAYPAL -> "PayPal"
			VENMO -> "Venmo"
			REWARD -> "Reward"
			GPT -> "Game Payment"
			CASHAPP -> "Cash App Pay"
		}
	}

	val supportedAltPayment: Boolean
		get() = when (this) {
			PAYPAL,
			GOOGLE_PAY,
			VENMO,
			GPT,
			CASHAPP -> true

			else -> false
		}

	companion object {
		/**
		 * Matches the constant name such as "PAYPAL", not its label "PayPal"; returns null when
		 * nothing matches.
		 */
		fun getFromName(name: String): PaymentType? = entries.find { it.name == name }
	}
}
