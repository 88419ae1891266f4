package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.util.ServerToLocalTimeSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Fields absent from the JSON keep these defaults: -2147483647 for numbers and empty text for
 * strings. The id field also accepts a "transactionId" key.
 */
@Serializable
data class PaymentJson(
    @JsonNames("transactionId")
    override val id: Int = -2147483647,

    val transactionType: Int = -2147483647,

    override val amount: Int = -2147483647,

    @Serializable(ServerToLocalTimeSerializer::class)
    val startTime: String = "",

    @Serializable(ServerToLocalTimeSerializer::class)
    val completionTime: String = "",

    val sourceDeviceId: Int = -2147483647,

    val sourceDeviceType: Int = -2147483647,

    override val paymentType: Int = -2147483647,

    val accNumber: String = "",

    val cardType: String = "",

    val status: Int = -2147483647,

    val currency: String = "",
) : TransactionJson()
