/*
 * Serializable dialog page carrying a banner's title, image URL, subtitle, description and
 * buttons, with its page type fixed to DynamicPageType.Json.
 */
package garrorix.libraries.messaging.data

import garrorix.libraries.messaging.util.DynamicPageType

import kotlinx.serialization.Serializable

@Serializable
data class ImageBanner(
    val title: String,
    val imgUrl: String,
    val subtitle: String,
    val description: String,
    val buttons: List<ImageBannerButton>
) : DialogPage(
    pageType = DynamicPageType.Json,
)
