/*
 * Serializable record pairing a type string with its ImageBannerAssetData payload.
 */
package garrorix.libraries.messaging.data

import kotlinx.serialization.Serializable

@Serializable
data class ImageBannerAsset(
    val type: String,
    val data: ImageBannerAssetData
)
