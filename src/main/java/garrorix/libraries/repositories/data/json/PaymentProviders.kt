/*
 * Wraps a serialized provider list and looks providers up by supported payment type, with a
 * default-valued fallback for cards.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.PaymentType
import kotlinx.serialization.Serializable

@Serializable
data class PaymentProviders(
    private val providers: List<PaymentProviderInfo> = emptyList()
) : WebJson {
    override fun isEmpty(): Boolean = providers.isEmpty()

    fun getProviderForType(type: PaymentType): PaymentProviderInfo? {
        // Returns the first match in list order, or null.
        return providers.find { it.paymentTypes.contains(type) }
    }

    val cardProvider: PaymentProviderInfo
        get() = getProviderForType(PaymentType.CREDIT_CARD) ?: PaymentProviderInfo()

}
