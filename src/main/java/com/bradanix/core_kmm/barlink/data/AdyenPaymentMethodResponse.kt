/*
 * Carries a payment-methods response kept as a plain string, a conversion id and an optional
 * default token.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key defaultPaymentMethodToken maps to defaultPaymentMethodId, which may be null.
 */
@Serializable
data class AdyenPaymentMethodResponse (
    val paymentMethodsResponse: String,
    val shopperConversionId: String,
    @SerialName("defaultPaymentMethodToken")
    val defaultPaymentMethodId: String?
)
