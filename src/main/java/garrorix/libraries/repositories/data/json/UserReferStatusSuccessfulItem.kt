/*
 * Serializable completed-referral entry holding an email and its completion date as a string.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class UserReferStatusSuccessfulItem(
    val email: String,
    val completionDate: String
)
