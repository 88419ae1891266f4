/*
 * Pairs a user's pending and successful referral entries.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

/**
 * Both lists lack defaults, so both keys must be present in the JSON.
 */
@Serializable
data class UserReferStatus(

    val pending: List<UserReferStatusPendingItem>,
    val successful: List<UserReferStatusSuccessfulItem>
)
