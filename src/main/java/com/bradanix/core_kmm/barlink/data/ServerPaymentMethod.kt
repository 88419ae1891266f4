package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
class ServerPaymentMethod(
	private val paymentMethodType: String,
	private val type: String? = null,
	private val last4: String? = null,
	private val email: String? = null,
	private val id: String,
	private val postalCode: String = "",
	private val brand: String = ""
) {

	fun toPaymentMethod(): PaymentMethod {
		// Credit cards show the server's type, other known kinds their display name; fall back to the raw type
		val type = when (val paymentType = PaymentType.getFromName(paymentMethodType)) {
			null -> paymentMethodType
			PaymentType.CREDIT_CARD -> this.type ?: paymentMethodType
			else -> paymentType.displayName ?: paymentMethodType
		}

		// When last4 is null the email fills that field instead, and both null leaves it null.
		// nonce and deviceData are always empty for server-sourced methods.
		return PaymentMethod(
			name = type,
			description = last4 ?: email,
			nonce = "",
			deviceData = "",
			source = PaymentMethod.Source.Default,
			id = id,
			postalCode = postalCode,
			brand = brand
		)
	}
}
