/*
 * Describes where lists of videos come from: a location list, which is unpaged, or an artist's
 * videos, which are paged. Both sort by network popularity.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.Play
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface VideosSource : MusicSource<Play> {
    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<Play>(data, MusicType.Video), VideosSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    }

    /**
     * There is no default selection code, so callers must pass one; hasPaging is set here because
     * MusicSource.Artist leaves it unset.
     */
    class Artist(override val artistId: Int, override val selectionCode: SelectionCode) :
        MusicSource.Artist<Play>(artistId, selectionCode, MusicType.Video), VideosSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
        override val hasPaging: Boolean = true
    }
}
