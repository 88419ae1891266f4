/*
 * Defines the sort choices, each pairing a numeric id with its default direction: getServerParam
 * gives the request value for an entry, toString gives a localized label, and getFromId turns a
 * stored id back into an entry.
 */
package garrorix.libraries.base.data

import garrorix.libraries.base.R
import garrorix.libraries.base.util.Applic

enum class SortType(val id: Int, val order: SortOrder) {
    SONG_TITLE(0, SortOrder.ASC),
    NETWORK_POPULARITY(1, SortOrder.DESC),
    RELEASE_YEAR(2, SortOrder.DESC),
    ARTIST_NAME(3, SortOrder.ASC),
    TRACK_ORDER(4, SortOrder.ASC),
    DATE_ADDED(5, SortOrder.DESC),
    ALBUM_TITLE(6, SortOrder.ASC);

    fun getServerParam(): String {
        return when(this){
            SONG_TITLE -> "songTitle"
            ARTIST_NAME -> "artistName"
            NETWORK_POPULARITY -> "networkPopularity"
            DATE_ADDED -> "dateAdded"
            TRACK_ORDER -> "trackOrder"
            RELEASE_YEAR -> "releaseYear"
            ALBUM_TITLE -> "albumTitle"

        }
    }

    /**
     * The label is looked up from Applic's context on every call rather than stored, so that
     * context must be ready before an entry is printed or shown.
     */
    override fun toString(): String {
        return Applic.getContext().getString(when(this){
            SONG_TITLE -> R.string.sortAlpha
            ARTIST_NAME -> R.string.sortArtist
            TRACK_ORDER -> R.string.sortTrackOrder
            NETWORK_POPULARITY -> R.string.sortPopularity
            DATE_ADDED -> R.string.sortDateAdded
            RELEASE_YEAR -> R.string.sortReleaseYear
            ALBUM_TITLE -> R.string.sortAlbumTitle

        })
    }

    companion object {
        val values = SortType.values()

        fun getFromId(id: Int): SortType {
            // Unknown ids fall back to NETWORK_POPULARITY instead of failing; for example, id 9
            // yields NETWORK_POPULARITY.
            return values.firstOrNull { it.id == id } ?: NETWORK_POPULARITY
        }

    }
}
