/*
 * Lists every origin a list of songs or plays can come from, each fixing a selection code, a
 * paging flag and a default sort. Most extend the shared bases in MusicSource. Album,
 * VenuePlaylist and the two player sources instead implement SongsSource directly and carry their
 * own ids or Playlist. Only Artist, PlayerFavorite and PlayerPlaylist turn paging on.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.Play
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface SongsSource : MusicSource<Play> {
    /**
     * There is no default selection code here, unlike the album and artist preloaded sources, so
     * callers must pass one.
     */
    class Preloaded(
        override val items: List<Play>,
        override val selectionCode: SelectionCode
    ) : MusicSource.Preloaded<Play>(items, selectionCode), SongsSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    }

    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<Play>(data, MusicType.Song), SongsSource {
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }

    /**
     * An artist's songs are paged, unlike AlbumsSource.Artist, and default to network popularity.
     */
    class Artist(
        override val artistId: Int,
        override val selectionCode: SelectionCode = SelectionCode.SearchArtist
    ) : MusicSource.Artist<Play>(artistId, selectionCode, MusicType.Song), SongsSource {
        override val hasPaging: Boolean = true
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    }

    class FeaturedPlaylist(
        override val playlistId: Int, override val selectionCode: SelectionCode
    ) :
        MusicSource.FeaturedPlaylist<Play>(playlistId, selectionCode, MusicType.Song),
        SongsSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
        override val hasPaging: Boolean = false
    }

    /**
     * An album's songs arrive unpaged and default to track order; albumId is the only thing this
     * class adds to the contract.
     */
    class Album(
        val albumId: Int,
        override val selectionCode: SelectionCode
    ) : SongsSource {
        override val hasPaging: Boolean = false
        override val defaultSortType: SortType = SortType.TRACK_ORDER
    }

    class VenuePlaylist(
        val playlistId: Int,
        override val selectionCode: SelectionCode
    ) : SongsSource {
        override val hasPaging: Boolean = false
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }

    /**
     * A single shared instance; favorites are paged and sorted by date added.
     */
    object PlayerFavorite : SongsSource {
        override val selectionCode = SelectionCode.Favorited
        override val hasPaging: Boolean = true
        override val defaultSortType: SortType = SortType.DATE_ADDED
    }

    /**
     * Keeps the whole Playlist rather than an id; results are paged and default to track order.
     */
    class PlayerPlaylist(val playlist: Playlist) : SongsSource {
        override val selectionCode = SelectionCode.Playlist
        override val hasPaging = true
        override val defaultSortType: SortType = SortType.TRACK_ORDER
    }
}
