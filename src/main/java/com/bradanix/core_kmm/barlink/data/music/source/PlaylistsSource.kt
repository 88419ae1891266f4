/*
 * Provides one fixed source for the player's playlists, with the Playlist selection code, no
 * paging and the server's order.
 */
package com.bradanix.core_kmm.barlink.data.music.source

import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.SortType

sealed interface PlaylistsSource : MusicSource<Playlist> {
    /**
     * As an object, a single shared instance serves every caller.
     */
    object Player : PlaylistsSource {
        override val selectionCode: SelectionCode = SelectionCode.Playlist
        override val hasPaging = false
        override val defaultSortType: SortType = SortType.FROM_SERVER
    }
}
