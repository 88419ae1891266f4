/*
 * Holds the decoded reply to a create-user request. Every field except the result code has a
 * default, so a reply that omits those keys still decodes.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.barlink.service.ResultCodeSerializer
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class CreateUserResponse(
    @JsonNames("result")
    @Serializable(ResultCodeSerializer::class)
    val resultCode: ServerResultCode,
    val authentication: String = "",
    val playerId: Int = 0,
    val bonusBalance: Int? = null,
    val walletBalance: Int = 0,
    val bonusExpiration: String? = null,
    val email: String = ""
)
