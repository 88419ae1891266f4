/*
 * Lists sort fields, each with an id and a default SortOrder, and supplies a server query name and
 * a localized label for each. Labels are read through Applic.context, so toString can only run
 * once that context is available.
 */
package garrorix.libraries.repositories.data

import garrorix.libraries.repositories.R
import garrorix.libraries.repositories.interfaces.IdAware
import garrorix.libraries.repositories.util.Applic
import com.bradanix.core_ui.util.lazyPub

enum class SortType(override val id: Int, val order: SortOrder) : IdAware<Int> {
    SONG_TITLE(0, SortOrder.ASC),
    NETWORK_POPULARITY(1, SortOrder.DESC),
    RELEASE_YEAR(2, SortOrder.DESC),
    ARTIST_NAME(3, SortOrder.ASC),
    TRACK_ORDER(4, SortOrder.ASC),
    DATE_ADDED(5, SortOrder.DESC),
    ALBUM_TITLE(6, SortOrder.ASC),
    FROM_SERVER(-1, SortOrder.ASC),
    ;

    val serverParam
        get() = when (this) {
            SONG_TITLE -> "songTitle"
            ARTIST_NAME -> "artistName"
            NETWORK_POPULARITY -> "networkPopularity"
            DATE_ADDED -> "dateAdded"
            TRACK_ORDER -> "trackOrder"
            RELEASE_YEAR -> "releaseYear"
            ALBUM_TITLE -> "albumTitle"
            FROM_SERVER -> ""
        }

    override fun toString() = Applic.context.getString(when (this) {
        SONG_TITLE -> R.string.sortAlpha
        ARTIST_NAME -> R.string.sortArtist
        NETWORK_POPULARITY -> R.string.sortPopularity
        DATE_ADDED -> R.string.sortDateAdded
        TRACK_ORDER -> R.string.sortTrackOrder
        RELEASE_YEAR -> R.string.sortReleaseYear
        ALBUM_TITLE -> R.string.sortAlbumTitle
        // FROM_SERVER borrows the error dialog title string as its label.
        FROM_SERVER -> R.string.dialogErrorTitle
    })

    companion object {
        private val map by lazyPub { SortType.values().associateBy { it.id } }

        // Unknown ids default to NETWORK_POPULARITY rather than FROM_SERVER, so getFromId(9)
        // returns NETWORK_POPULARITY while getFromId(-1) returns FROM_SERVER.
        fun getFromId(id: Int): SortType = map[id] ?: NETWORK_POPULARITY
    }
}
