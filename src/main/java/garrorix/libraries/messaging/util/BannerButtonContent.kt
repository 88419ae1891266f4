/*
 * Wraps an ImageBannerButton as a DynamicPageButton. It copies the text, subtext and navigation
 * action once, at construction.
 */
package garrorix.libraries.messaging.util

import garrorix.libraries.messaging.data.ImageBannerButton
import garrorix.libraries.repositories.data.NavData
import unnamed.DynamicPageButton

class BannerButtonContent(button: ImageBannerButton) :
    DynamicPageButton<NavData.Action> {
    override val text = button.text

    override val subtext = button.subtext

    override val navigationAction = button.navigationAction
}
