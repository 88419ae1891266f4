package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.PaymentType
import garrorix.libraries.repositories.data.PaymentTypeSerializer
import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// -2147483647 marks an unset id
@Serializable
data class PaymentProviderInfo(
    @SerialName("providerId")
    override val id: Int = Constant.NULL_NUMBER,
    val vaultedProviderId: Int = Constant.NULL_NUMBER,
    val sessionToken: String = "",
    @SerialName("supports3DSecure")
    val supports3ds: Boolean = false,
    @SerialName("supportedPaymentTypes")
    val paymentTypes: Set<@Serializable(with = PaymentTypeSerializer::class) PaymentType> = emptySet()
) : WebJson, IdAware<Int>
