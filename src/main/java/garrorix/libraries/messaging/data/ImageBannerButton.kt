/*
 * Serializable button with display text, optional subtext that is null when absent, and a
 * navigation action.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.repositories.data.NavData
import kotlinx.serialization.Serializable

@Serializable
data class ImageBannerButton(
    val text: String,
    val subtext: String? = null,
    val navigationAction: NavData.Action
)
