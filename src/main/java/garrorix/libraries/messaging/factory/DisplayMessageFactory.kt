/*
 * Turns a template name and its JSON into a DisplayMessage, parsing with the shared GsonCustom
 * instance. ReferFriendScreen JSON is parsed straight into a ReferFriendMessage. OnboardingGeneric
 * JSON is parsed as response data and rebuilt into web view pages. Any other template throws.
 */
package garrorix.libraries.messaging.factory

import garrorix.libraries.base.data.model.DisplayMessage
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.messaging.data.WebViewDisplayMessagePage
import garrorix.libraries.messaging.data.WebViewDisplayMessageResponseData
import garrorix.libraries.messaging.data.message.GenericDisplayMessage
import garrorix.libraries.messaging.data.message.ReferFriendMessage

import garrorix.libraries.base.util.fromJson

object DisplayMessageFactory {

    fun createFromTemplate(template: String, json: String): DisplayMessage{
        return when (template) {
            "ReferFriendScreen" -> {
                GsonCustom.get().fromJson(json, ReferFriendMessage::class.java)
            }
            "OnboardingGeneric" -> {
                val data = GsonCustom.get().fromJson<GenericDisplayMessage<WebViewDisplayMessageResponseData>>(
                    json
                )
                // Each response page keeps only the assetURL of its first asset whose type is
                // html. A page with no such asset makes first throw NoSuchElementException, which
                // fails the whole call.
                val pages = data.pages.map { page ->
                    WebViewDisplayMessagePage(
                        page.assets.first {
                            it.type == "html"
                        }.assetURL,
                    )
                }
                GenericDisplayMessage(pages)
            }
            else -> { throw IllegalArgumentException("Template $template not handled by DisplayMessageFactory") }
        }
    }
}
