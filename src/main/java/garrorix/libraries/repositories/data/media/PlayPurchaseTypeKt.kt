/*
 * Converts the core library's Purchase.Type back into PlayPurchaseType, the reverse of
 * toKMMPlayPurchaseType.
 */
package garrorix.libraries.repositories.data.media

import com.bradanix.core_kmm.barlink.data.Purchase

fun Purchase.Type.toBLPlayPurchaseType(): PlayPurchaseType {
    return when (this) {
        Purchase.Type.NORMAL -> PlayPurchaseType.NORMAL
        Purchase.Type.PRIORITY -> PlayPurchaseType.PRIORITY
        Purchase.Type.FREE_PLAY -> PlayPurchaseType.FREE_PLAY
        Purchase.Type.VIDEO -> PlayPurchaseType.VIDEO
        Purchase.Type.VIDEO_PRIORITY -> PlayPurchaseType.VIDEO_PRIORITY
        Purchase.Type.VIDEO_FREE_PLAY -> PlayPurchaseType.VIDEO_FREE_PLAY
        // AC_GAME has no PlayPurchaseType counterpart, so it throws NotImplementedError, which is
        // an Error, so a catch of Exception does not stop it.
        Purchase.Type.AC_GAME -> throw NotImplementedError()
    }
}
