/*
 * Image view that hands every call to an AsyncImageFetcher built from its own layout attributes,
 * so URL loading, placeholder and fallback handling all live in the fetcher. The fetcher is
 * created during construction, so the attributes are read only once.
 */
package garrorix.libraries.ui_components.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

class AsyncImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatImageView(context, attrs, defStyle) {

    private val fetcher = AsyncImageFetcher(this, attrs)

    fun fetchImage(requestUrl: String?) {
        fetcher.fetchImage(requestUrl)
    }

    fun setDefaultImage() {
        fetcher.setDefaultImage()
    }

    /**
     * Sets the given drawable resource directly, without fetching.
     */
    fun setPreloadedImage(@DrawableRes id: Int) {
        fetcher.setPreloadedImage(id)
    }
}
