/*
 * Sealed parcelable type unifying SongJson and VideoJson plays.
 */
package garrorix.libraries.repositories.data.json

import garrorix.libraries.repositories.interfaces.IdAware
import android.os.Parcelable

sealed interface Play : IdAware<Int>, Parcelable {
    /**
     * Video plays put the video id here and keep the song id in songId.
     */
    override val id: Int
    val songId: Int
    val title: String?
    val artistId: Int
    val artistName: String?
    val albumName: String?
    val imageUrl: String?
    val explicit: Boolean
    val blocked: Boolean
    val playCount: Int
    val local: Boolean
}
