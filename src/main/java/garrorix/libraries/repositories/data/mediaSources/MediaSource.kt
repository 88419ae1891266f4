/*
 * Defines the sealed family of parcelable media sources, each stating whether it pages, its
 * selection code and its default sort. Preloaded holds a full item list, LocationList derives its
 * selection code from list metadata, and FeaturedPlaylist and Artist carry an id plus a media
 * type.
 */
package garrorix.libraries.repositories.data.mediaSources

import garrorix.libraries.repositories.data.MediaType
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.json.ListMetadataJson

import android.os.Parcelable

sealed interface MediaSource<T> : Parcelable {

    companion object {
        val key: String = MediaSource::class.java.simpleName
    }

    val hasPaging: Boolean
    val selectionCode: SelectionCode
    val defaultSortType: SortType

    /**
     * A complete list of media.
     */
    abstract class Preloaded<T : Any>(open val items: List<T>, override val selectionCode: SelectionCode) : MediaSource<T> {
        override val hasPaging = false
    }

    /**
     * A list that is a location.
     */
    abstract class LocationList<T: Any>(val data: ListMetadataJson, val mediaType: MediaType<T>) : MediaSource<T> {
        override val hasPaging = false
        /**
         * A getter, so the code is read from data on every access rather than copied at
         * construction.
         */
        override val selectionCode: SelectionCode get() = data.selectionCode
    }

    abstract class FeaturedPlaylist<T>(open val playlistId: Int, override val selectionCode: SelectionCode, val mediaType: MediaType<T>) : MediaSource<T>

    abstract class Artist<T>(open val artistId: Int, override val selectionCode: SelectionCode, val mediaType: MediaType<T>) : MediaSource<T>
}
