/*
 * Serializable button record whose subtext may be absent from input and then decodes as null.
 */
package garrorix.libraries.messaging.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageBannerAssetButton(
    val text: String,
    val subtext: String? = null,
    val navigationAction: String
)
