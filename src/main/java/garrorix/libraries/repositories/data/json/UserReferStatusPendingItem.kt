/*
 * Serializable pending-referral entry holding an email and its creation date as a string.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class UserReferStatusPendingItem(
    val email: String,
    val createdDate: String
)
