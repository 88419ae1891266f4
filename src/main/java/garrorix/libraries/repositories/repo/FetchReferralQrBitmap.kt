/*
 * Fetches the referral QR code as Base64, then turns it into a Bitmap result through
 * decodeQrBitmap.
 */
package garrorix.libraries.repositories.repo

import android.graphics.Bitmap
import com.bradanix.core_ui.repository.Completed
import kotlinx.coroutines.withContext

internal suspend inline fun UserRepoImpl.fetchReferralQrBitmap(url: String): Completed<Bitmap> =
    withContext(scope.coroutineContext) {
        fetchReferralQrCodeBase64(url)
    }.reduce(::decodeQrBitmap)
