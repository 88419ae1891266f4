/*
 * Holds one payment transaction decoded by kotlinx.serialization, filling the id, amount and
 * paymentType that TransactionJson declares, with absent fields left at Constant.NULL_NUMBER or an
 * empty string.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.util.ServerToLocalTimeSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The id can also be read from a transactionId key through JsonNames, and both time strings go
 * through ServerToLocalTimeSerializer instead of the default string handling.
 */
@Serializable
data class PaymentJson(
    @JsonNames("transactionId")
    override val id: Int = Constant.NULL_NUMBER,

    val transactionType: Int = Constant.NULL_NUMBER,

    override val amount: Int = Constant.NULL_NUMBER,

    @Serializable(ServerToLocalTimeSerializer::class)
    val startTime: String = "",

    @Serializable(ServerToLocalTimeSerializer::class)
    val completionTime: String = "",

    val sourceDeviceId: Int = Constant.NULL_NUMBER,

    val sourceDeviceType: Int = Constant.NULL_NUMBER,

    override val paymentType: Int = Constant.NULL_NUMBER,

    val accNumber: String = "",

    val cardType: String = "",

    val status: Int = Constant.NULL_NUMBER,

    val currency: String = "",
) : TransactionJson()
