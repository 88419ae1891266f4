/*
 * Defines how a list of venue playlists is obtained: a location list described by ListMetadata,
 * which supplies the selection code, with paging off and the server's order kept as default.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist

sealed interface VenuePlaylistSource : MusicSource<VenuePlaylist> {
    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<VenuePlaylist>(data, MusicType.VenuePlaylist), VenuePlaylistSource {
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }
}
