/*
 * Holds the server's reply to a create-user request, decoded by kotlinx.serialization into one
 * immutable value.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.network.request.WebResult
import garrorix.libraries.repositories.util.ServerToLocalTimeSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property has a default, so absent keys decode to UNKNOWN, empty strings or null; result
 * also accepts the key resultCode, and bonusExpiration is read through
 * ServerToLocalTimeSerializer.
 */
@Serializable
data class CreateUserResponse(
    @JsonNames("resultCode")
    val result: WebResult = WebResult.UNKNOWN,
    val authentication: String = "",
    // Marks a player id the server did not send
    val playerId: Int = Constant.NULL_NUMBER,
    val bonusBalance: Int? = null,
    val walletBalance: Int? = null,
    @Serializable(with = ServerToLocalTimeSerializer::class)
    val bonusExpiration: String? = null,
    val email: String = "",
)
