/*
 * Describes where a list of artists comes from: either a list already in hand or a location list
 * described by ListMetadata. Both leave paging off through their bases and differ only in default
 * sort.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

/**
 * The element type is written with its full package name, which keeps it apart from the
 * MusicSource.Artist class.
 */
sealed interface ArtistsSource : MusicSource<com.bradanix.core_kmm.barlink.data.music.Artist> {
    class PreLoaded(
        override val items: List<com.bradanix.core_kmm.barlink.data.music.Artist>,
        override val selectionCode: SelectionCode = SelectionCode.SearchArtist
    ) : MusicSource.Preloaded<com.bradanix.core_kmm.barlink.data.music.Artist>(items, selectionCode),
        ArtistsSource {
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }

    class LocationList(override val data: ListMetadata) :
        MusicSource.LocationList<com.bradanix.core_kmm.barlink.data.music.Artist>(data, MusicType.Artist),
        ArtistsSource {
        override val defaultSortType: SortType = SortType.NETWORK_POPULARITY
    }
}
