/*
 * Declares the contract every music list source fills in: a selection code, whether results page,
 * and a default sort. The nested abstract classes carry each kind of origin's parameters, and the
 * concrete sources for each item type extend them.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface MusicSource<out T> {
    val selectionCode: SelectionCode
    val hasPaging: Boolean
    val defaultSortType: SortType

    abstract class Preloaded<out T>(open val items: List<T>, override val selectionCode: SelectionCode) : MusicSource<T> {
        override val hasPaging: Boolean = false
    }

    abstract class LocationList<out T>(
        open val data: ListMetadata,
        open val musicType: MusicType
    ) : MusicSource<T> {
        // The selection code comes from the list metadata.
        override val selectionCode
            get() = data.selectionCode
        override val hasPaging = false
    }

    /**
     * Neither Artist nor FeaturedPlaylist sets hasPaging, so each subclass has to supply it.
     */
    abstract class Artist<out T>(open val artistId: Int, override val selectionCode: SelectionCode, open val musicType: MusicType) : MusicSource<T>

    abstract class FeaturedPlaylist<out T>(open val playlistId: Int, override val selectionCode: SelectionCode, open val musicType: MusicType) : MusicSource<T>

    companion object {
        /**
         * Resolves to the text MusicSource; toString turns a null simple name into a string
         * instead of failing.
         */
        val key = MusicSource::class.simpleName.toString()
    }
}
