/*
 * Turns a JSON dialog payload into a DialogData of display-ready pages, using a decoding schema
 * chosen by the page type fixed at construction. Each branch decodes the payload into a private
 * response class whose pages hold raw asset lists. It then maps every page to one DialogPage built
 * from that page's first asset of the matching type.
 */
package garrorix.libraries.messaging.factory

import garrorix.libraries.messaging.data.DialogPage
import garrorix.libraries.messaging.data.ImageBanner
import garrorix.libraries.messaging.data.ImageBannerAsset
import garrorix.libraries.messaging.data.ImageBannerButton
import garrorix.libraries.messaging.data.WebAsset
import garrorix.libraries.messaging.data.WebViewDialogPage
import garrorix.libraries.messaging.data.message.DialogData
import garrorix.libraries.messaging.util.DynamicPageType
import garrorix.libraries.repositories.data.NavData
import garrorix.libraries.repositories.util.myJson
import kotlinx.serialization.Serializable

/**
 * One instance handles one kind of payload, since pageType picks both the schema and the output
 * page class.
 */
public class DialogDataFactory(private val pageType: DynamicPageType) {

    /**
     * Creates a valid instance of [DialogData] given a stringified json [String]
     *
     * @param json The stringified json to parse [DialogData] out of
     *
     * @return A valid instance of [DialogData] or throws an exception if [json] can't be transformed
     * to a valid instance of [DialogData]
     */
    public fun createFromTemplate(json: String): DialogData<DialogPage> {
        return when (pageType) {
            DynamicPageType.Json -> {
                val data = myJson.decodeFromString<DialogData<ImageBannerDialogResponseData>>(json)

                // Output pages keep the input order, one per input page.
                DialogData(pages = data.pages.map {
                    // first throws NoSuchElementException if a page has no "json" asset; any
                    // further assets are ignored.
                    val asset = it.assets.first { asset -> asset.type == "json" }

                    // Each button's navigationAction string goes through NavData.createFromString,
                    // and only its action is kept.
                    ImageBanner(
                        title = asset.data.title,
                        imgUrl = asset.data.imgUrl,
                        subtitle = asset.data.subtitle,
                        description = asset.data.description,
                        buttons = asset.data.buttons.map { button ->
                            ImageBannerButton(
                                text = button.text,
                                subtext = button.subtext,
                                navigationAction = NavData.createFromString(button.navigationAction).action
                            )
                        }
                    )
                })
            }
            DynamicPageType.WebView -> {
                val data = myJson.decodeFromString<DialogData<WebViewDialogResponseData>>(json)

                DialogData(pages = data.pages.map {
                    // Same rule as the Json branch, with "html": a page lacking one throws, and
                    // only assetURL is used.
                    val asset = it.assets.first { asset -> asset.type == "html" }

                    WebViewDialogPage(url = asset.assetURL)
                })
            }
        }
    }

    /**
     * Used only as the decoding target of the Json branch, tagged with the Json page type.
     */
    @Serializable
    private class ImageBannerDialogResponseData(
        val assets: List<ImageBannerAsset>
    ) : DialogPage(DynamicPageType.Json)

    /**
     * Used only as the decoding target of the WebView branch.
     */
    @Serializable
    private class WebViewDialogResponseData(
        val assets: List<WebAsset>
    ) : DialogPage(DynamicPageType.WebView)
}
