package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.util.ItemHolder

internal suspend fun metadataStoreAction(it: List<ItemHolder<ListMetadata, Music>>) {
    // Replaces the stored list outright rather than merging it with the previous value; the
    // user's playlists fill the venue's playlists row.
    MusicHandler._metadata.value = it.withPlaylists(MusicHandler.userMusicRepo.playlistList.value)
}

// The user's playlists are the items of the list named ListMetadata.ID_PLAYLISTS.
internal fun List<ItemHolder<ListMetadata, Music>>.withPlaylists(playlists: List<Playlist>) =
    map { if (it.info.identifier == ListMetadata.ID_PLAYLISTS) ItemHolder<ListMetadata, Music>(it.info, playlists) else it }
