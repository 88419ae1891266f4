/*
 * Pairs a player id with an authentication token; serialization reads and writes them under the
 * keys playerId and authentication, and the id fulfils IdAware.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlayerAuth(
    @SerialName("playerId")
    override val id: Int,
    @SerialName("authentication")
    val authToken: String
) : IdAware<Int>
