/*
 * Carries a referral status reply made of a web result, a blocked flag and an optional message.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.network.request.WebResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The flag decodes from isBlocked or blocked, and blockedMsg is the only field that may be absent.
 */
@Serializable
data class ReferralStatusJson(
    val result: WebResult,
    @JsonNames("blocked")
    val isBlocked: Boolean,
    val blockedMsg: String? = null
)
