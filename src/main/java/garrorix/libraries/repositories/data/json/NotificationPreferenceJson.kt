package garrorix.libraries.repositories.data.json

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON fields decode, so a missing optIn means the notification is sent.
 */
@Serializable
data class NotificationPreferenceJson(
    val name: String = "",                                  // Friendly name of the notification
    val description: String = "",                           // Small description to explain why/which notification it is
    val optIn: Boolean = true,                              // Should the notification be sent?
    val notificationType: String = "",                      // The internal type of the notification
    val receiver: ReceiverJson  = ReceiverJson()            // The user who will receive the notification
): WebJson {
    /**
     * Counts as empty when either the name or the receiver is missing; the description and type
     * are not checked.
     */
    override fun isEmpty() = name.isEmpty() || receiver.isEmpty()
}
