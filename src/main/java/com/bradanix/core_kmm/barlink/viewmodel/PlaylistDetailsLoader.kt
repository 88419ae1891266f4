/*
 * Loads one page of a user playlist's songs by the playlist's id. The repository result goes
 * through MusicHandler.processFailure, and the loader returns its data, or null when there is
 * none.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ItemHolder

internal class PlaylistDetailsLoader(private val playlist: Playlist) : suspend (PagingArg) -> ItemHolder<Playlist, Song>? {
    override suspend fun invoke(arg: PagingArg): ItemHolder<Playlist, Song>? {
        return MusicHandler
            .processFailure(MusicHandler.userMusicRepo.getPlaylistDetails(playlist.id, arg))
            .dataOrNull
    }
}
