/*
 * Holds the same playlist and favourite operations as UserMusicRepo, but at the service level.
 * Songs are given as plain ids, names and paging may be null, and playlist details come back as a
 * bare Playlist instead of an ItemHolder.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.shared.util.Completed

interface UserMusicService {
    suspend fun getPlaylistList(): Completed<List<Playlist>>
    /**
     * pagingArg may be null here, while UserMusicRepo always needs one.
     */
    suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg?): Completed<Playlist>
    suspend fun updatePlaylistName(id: Int, name: String?): Completed<String?>
    suspend fun updatePlaylist(playlist: Playlist): Completed<Unit>
    suspend fun addToPlaylist(id: Int, songId: Int): Completed<Unit>
    suspend fun createPlaylist(name: String?): Completed<Playlist>
    suspend fun deletePlaylist(id: Int): Completed<Int>
    suspend fun getFavorites(pagingArg: PagingArg?): Completed<List<Song>>
    suspend fun updateFavoriteStatus(songId: Int, isFavorite: Boolean): Completed<Unit>
    suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean>
}
