/*
 * Carries a player id and auth token under the serialized names playerId and authentication,
 * exposing the id through IdAware.
 */
package com.bradanix.core_kmm.barlink.data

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
