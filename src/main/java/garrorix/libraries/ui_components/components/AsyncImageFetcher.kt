/*
 * Loads an image from a URL into a given ImageView with Glide, using styled attributes for a
 * placeholder shown while loading and an optional fallback image. The constructor reads these
 * attributes once. fetchImage then either takes the fallback path for a null or empty URL, or
 * starts a Glide request. A failed request is handled either by the fallback drawable or by a
 * listener that runs hideOnError. A FIT_XY view is switched to CENTER on its first load and
 * remembers this in scaledFromFitXy, so later requests keep center-cropping.
 */
package garrorix.libraries.ui_components.components

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import garrorix.libraries.base.data.Constant
import garrorix.libraries.ui_components.R
import androidx.annotation.DrawableRes
import androidx.core.content.res.getResourceIdOrThrow
import com.bradanix.core_ui.util.isDefault
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class AsyncImageFetcher(private val imageView: ImageView, attrs: AttributeSet?) {

    @DrawableRes
    private var srcDownloadingId = Constant.NULL_NUMBER

    @DrawableRes
    var srcDefaultId = Constant.NULL_NUMBER

    private var srcUrl: String? = null

    // Set once a FIT_XY view has been switched to CENTER, so later loads still center-crop.
    private var scaledFromFitXy = false

    // Hides the image when it fails to load and there is no default image.
    private var hideOnError: () -> Unit = {}
    private val listener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            hideOnError()
            // Returning false lets Glide carry on with its usual failure handling after the view
            // has been hidden.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, data: DataSource, first: Boolean): Boolean {
            return false
        }
    }

    init {
        if (!imageView.isInEditMode) {
            imageView.context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView).apply {
                // srcDownloading is required, because getResourceIdOrThrow throws when the
                // attribute is missing; in edit mode none of this runs and both ids stay
                // Constant.NULL_NUMBER.
                srcDownloadingId = getResourceIdOrThrow(R.styleable.AsyncImageView_srcDownloading)
                srcDefaultId = getResourceId(R.styleable.AsyncImageView_srcDefault, Constant.NULL_NUMBER)
                recycle()
            }

            // hideOnError is chosen only here, from srcDefaultId at construction, so a later
            // change to srcDefaultId does not replace it.
            if (srcDefaultId.isDefault()) {
                hideOnError = { imageView.visibility = View.GONE }
            }
        }
    }

    fun fetchImage(requestUrl: String?) {
        srcUrl = requestUrl
        if (requestUrl.isNullOrEmpty()) {
            setDefaultImage()
        } else {
            // This undoes a GONE left by an earlier failed or empty load.
            imageView.visibility = View.VISIBLE
            Glide.with(imageView.context)
                .load(requestUrl)
                .placeholder(srcDownloadingId)
                .apply {
                    if (srcDefaultId.isDefault()) {
                        listener(this@AsyncImageFetcher.listener)
                    } else {
                        error(srcDefaultId)
                    }
                }
                .setupScale()
                .into(imageView)
        }
    }

    fun setDefaultImage() {
        if (srcDefaultId.isDefault()) {
            hideOnError()
        } else {
            setPreloadedImage(srcDefaultId)
        }
    }

    fun setPreloadedImage(@DrawableRes id: Int) {
        imageView.setImageResource(id)
    }

    private fun <T> RequestBuilder<T>.setupScale(): RequestBuilder<T> {
        // FIT_XY images are shown centered and center-cropped instead.
        when (imageView.scaleType) {
            ImageView.ScaleType.FIT_XY -> {
                imageView.scaleType = ImageView.ScaleType.CENTER
                scaledFromFitXy = true
                centerCrop()
            }
            // A view that was CENTER from the start is left uncropped, because scaledFromFitXy is
            // still false.
            ImageView.ScaleType.CENTER -> if (scaledFromFitXy) centerCrop()
            else -> {}
        }
        return this
    }
}
