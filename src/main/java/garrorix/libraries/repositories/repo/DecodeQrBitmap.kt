/*
 * Decodes a Base64 string into a Bitmap wrapped as a Completed result.
 */
package garrorix.libraries.repositories.repo

import android.graphics.BitmapFactory
import android.util.Base64
import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.toResource
import android.graphics.Bitmap

/**
 * Malformed Base64 throws, and image bytes that cannot be decoded give a null bitmap, which is
 * passed on to toResource.
 */
suspend inline fun decodeQrBitmap(encoded: String): Completed<Bitmap> =
    Base64.decode(encoded, Base64.DEFAULT).let { byteArray ->
        BitmapFactory.decodeByteArray(
            byteArray,
            0,
            byteArray.size
        )
    }.toResource()
