package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON fields take the empty defaults, and hasVenmo is set once from paymentTypes when the
 * object is built.
 */
@Serializable
data class PaymentProviderInfo(
    val providerId: Int,
    /**
     * The payments SDK token for the provider.
     */
    val sessionToken: String = "",
    val customerId: String = "",
    /**
     * Does the provider support 3ds authentication?
     */
    @SerialName("supports3DSecure")
    val supports3ds: Boolean = false,
    /**
     * The list of payment options for the provider.
     */
    @SerialName("supportedPaymentTypes")
    val paymentTypes: Set<@Serializable(with = PaymentTypeSerializer::class) PaymentType> = setOf(),
) {
    /**
     * Does the payment provider support Venmo?
     */
    val hasVenmo = paymentTypes.contains(PaymentType.VENMO)
}
