/*
 * A "webView" page naming a URL, with optional string data that defaults to empty.
 */
package garrorix.libraries.messaging.data

data class WebViewDisplayMessagePage(
        val url: String,
        val data: Map<String, String> = emptyMap()
) : DisplayMessagePage("webView")
