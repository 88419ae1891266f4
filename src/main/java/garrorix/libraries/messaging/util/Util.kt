/*
 * Converts image banners to dynamic pages and reads a page's content field.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.messaging.data.ImageBanner
import garrorix.libraries.repositories.data.NavData
import kotlinx.serialization.json.JsonObject
import unnamed.DynamicPageContent

/**
 * The properties are copied once per banner, and the buttons are wrapped in BannerButtonContent.
 */
fun List<ImageBanner>.toDynamicPages() = this.map { banner ->
    object : DynamicPageContent<NavData.Action> {
        override val title = banner.title
        override val imgUrl = banner.imgUrl
        override val subtitle = banner.subtitle
        override val description = banner.description
        override val buttons = banner.buttons.map { BannerButtonContent(it) }
    }
}

/**
 * A missing key yields the text "null", because toString runs on a nullable element.
 */
fun JsonObject.getDynamicPageContent(): String {
    return this[KEY_CONTENT].toString()
}
