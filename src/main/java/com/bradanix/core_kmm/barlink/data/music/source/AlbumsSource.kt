/*
 * Describes the four ways a list of albums can be obtained, each fixing its own default sort on
 * top of the shared MusicSource bases. PreLoaded and LocationList inherit paging off from their
 * bases. Artist and FeaturedPlaylist must declare paging themselves because those bases leave
 * hasPaging unset, and both turn it off here.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface AlbumsSource : MusicSource<Album> {
    /**
     * When the caller passes no selection code, LocalAlbums is used.
     */
    class PreLoaded(
        override val items: List<Album>,
        override val selectionCode: SelectionCode = SelectionCode.LocalAlbums
    ) : MusicSource.Preloaded<Album>(items, selectionCode), AlbumsSource {
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }

    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<Album>(data, MusicType.Album), AlbumsSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    }

    class Artist(
        override val artistId: Int,
        override val selectionCode: SelectionCode = SelectionCode.SearchArtist
    ) : MusicSource.Artist<Album>(artistId, selectionCode, MusicType.Album), AlbumsSource {
        override val defaultSortType: SortType = SortType.RELEASE_YEAR
        /**
         * A getter, so it returns false on each read instead of storing a field; unlike
         * SongsSource.Artist, an artist's albums are not paged.
         */
        override val hasPaging: Boolean
            get() = false
    }

    class FeaturedPlaylist(
        override val playlistId: Int, override val selectionCode: SelectionCode
    ) :
        MusicSource.FeaturedPlaylist<Album>(playlistId, selectionCode, MusicType.Album),
        AlbumsSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
        override val hasPaging: Boolean = false
    }
}
