/*
 * Holds a receiver's integer id and type string, decoded from web JSON.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The key id or receiverId both decode into id, and any missing field takes its default.
 */
@Serializable
data class ReceiverJson(
    @JsonNames("receiverId")
    override val id: Int = Int.MIN_VALUE + 1,
    val receiverType: String = ""
) : WebJson, IdAware<Int>
