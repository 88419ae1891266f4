/*
 * Serializable pair of player id and token; whether it counts as empty is decided by the UserJson
 * built from them.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerAuth(
    @SerialName("playerId") override val id: Int = Int.MIN_VALUE + 1,
    @SerialName("authentication") val authToken: String = ""
) : IdAware<Int> {
    /**
     * Built once at construction from the token and id, in that argument order, so defaults apply
     * when either is omitted.
     */
    @SerialName("asUser")
    val asUser = UserJson(authToken, id)

    fun isEmpty() = asUser.isEmpty()
    fun isNotEmpty() = asUser.isNotEmpty()
}
