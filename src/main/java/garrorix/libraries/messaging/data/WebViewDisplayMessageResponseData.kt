/*
 * A "webView" page that carries a list of web assets instead of a URL.
 */
package garrorix.libraries.messaging.data

data class WebViewDisplayMessageResponseData(
        val assets: List<WebAsset>
) : DisplayMessagePage("webView")
