package garrorix.libraries.messaging.util

import garrorix.libraries.repositories.interfaces.IdAware
import kotlinx.serialization.Serializable

/**
 * How dynamic page content is provided: as a web page or as JSON.
 */
@Serializable(DynamicPageTypeSerializer::class)
enum class DynamicPageType(override val id: String) : IdAware<String> {
    /**
     * Each id is the serialized value of its entry, so renaming one changes what existing data
     * parses to.
     */
    WebView("webView"),
    Json("json")
}
