/*
 * Defines the one way a list of featured playlists is obtained: a location list described by
 * ListMetadata, which supplies the selection code, with paging off and the server's order kept.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface FeaturedPlaylistsSource :
    MusicSource<com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist> {
    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist>(
            data,
            MusicType.FeaturedPlaylist
        ),
        FeaturedPlaylistsSource {
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }
}
