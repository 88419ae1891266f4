/*
 * Shapeable image view that forwards all loading to an AsyncImageFetcher built from its own layout
 * attributes, and also lets the fallback image be changed at runtime.
 */
package garrorix.libraries.ui_components.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.google.android.material.imageview.ShapeableImageView

class AsyncShapeableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ShapeableImageView(context, attrs, defStyle) {

    private val fetcher = AsyncImageFetcher(this, attrs)

    fun fetchImage(requestUrl: String?) {
        fetcher.fetchImage(requestUrl)
    }

    /**
     * This changes only the fallback used by later setDefaultImage and fetchImage calls; the
     * current image is not redrawn, and the hide-on-error choice made at construction stays as it
     * was.
     */
    fun updateDefaultImage(@DrawableRes imageRes: Int) {
        fetcher.srcDefaultId = imageRes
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
