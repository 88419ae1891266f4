package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable

@Serializable
data class PaymentProviders(
    private val providers: List<PaymentProviderInfo> = listOf(),
) {
    /**
     * Retrieve the PaymentProviderInfo for the provider that
     * supports credit card payments.
     */
    val dropInProvider: PaymentProviderInfo? get() {
        // A provider without CREDIT_CARD is never returned here.
        return getProviderForType(PaymentType.CREDIT_CARD)
    }

    /**
     * Retrieve the first PaymentProviderInfo that supports
     * the given payment type.
     */
    fun getProviderForType(type: PaymentType): PaymentProviderInfo? {
        // When several providers support the type, list order decides; an empty list gives null.
        return providers.firstOrNull { it.paymentTypes.contains(type) }
    }
}
