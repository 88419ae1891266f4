/*
 * Serializable holder for a song purchase confirmation flag plus a list of notification
 * preferences.
 */
package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferencesJson(
    val songPurchaseConfirmation: Boolean = true,
    val notifications: List<NotificationPreferenceJson> = emptyList()
): WebJson {
    /**
     * Empty whenever the list is empty, even if songPurchaseConfirmation is false.
     */
    override fun isEmpty() = notifications.isEmpty()
}
