/*
 * Serializable banner content: title, image URL, subtitle, description text and a list of buttons.
 */
package garrorix.libraries.messaging.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageBannerAssetData(
    val title: String,
    val imgUrl: String,
    val subtitle: String,
    val description: String,
    val buttons: List<ImageBannerAssetButton>
)
