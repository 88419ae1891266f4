/*
 * Gives each play type a fixed integer id, sorts types by priority and video, and converts them
 * one to one into the core library's Purchase.Type.
 */
package garrorix.libraries.repositories.data.media

import garrorix.libraries.repositories.interfaces.IdAware

import com.bradanix.core_kmm.barlink.data.Purchase

/**
 * PlayPurchaseType describes the different types of plays that can be purchased,
 * each with its numeric id.
 */

enum class PlayPurchaseType(override val id: Int) : IdAware<Int> {
    NORMAL(0),
    PRIORITY(1),
    FREE_PLAY(3),
    VIDEO(4),
    VIDEO_PRIORITY(5),
    VIDEO_FREE_PLAY(6);

    /**
     * True only for PRIORITY and VIDEO_PRIORITY, so FREE_PLAY and VIDEO_FREE_PLAY count as not
     * priority.
     */
    fun isPriority(): Boolean {
        return when (this) {
            PRIORITY, VIDEO_PRIORITY -> true
            else -> false
        }
    }

    /**
     * True for the three VIDEO constants and false for NORMAL, PRIORITY and FREE_PLAY.
     */
    fun isVideo(): Boolean {
        return when (this) {
            VIDEO, VIDEO_PRIORITY, VIDEO_FREE_PLAY -> true
            else -> false
        }
    }

    /**
     * The when has no else branch, so a new constant will not compile until it gets a branch here.
     */
    fun toKMMPlayPurchaseType(): Purchase.Type {
        return when (this) {
            NORMAL -> Purchase.Type.NORMAL
            PRIORITY -> Purchase.Type.PRIORITY
            FREE_PLAY -> Purchase.Type.FREE_PLAY
            VIDEO -> Purchase.Type.VIDEO
            VIDEO_PRIORITY -> Purchase.Type.VIDEO_PRIORITY
            VIDEO_FREE_PLAY -> Purchase.Type.VIDEO_FREE_PLAY
        }
    }
}
