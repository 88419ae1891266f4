package garrorix.libraries.messaging.data

import garrorix.libraries.messaging.util.DynamicPageType
import android.os.Bundle
import com.bradanix.core_ui.util.lazyUnsafe

/**
 * Every page built without data shares one Bundle instance; writes reach all.
 */
data class WebViewDialogPage(
    val url: String,
    val data: Bundle = emptyData
) : DialogPage(DynamicPageType.WebView) {
    companion object {
        // Shared empty bundle used when no data is given
        val emptyData: Bundle by lazyUnsafe { Bundle() }
    }
}
