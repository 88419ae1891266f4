/*
 * Sets out the user's playlists and favourites as the music screens use them. playlistList is a
 * StateFlow that collectors read for the current list. The other members are suspend calls whose
 * Completed result carries either their data or a failure. Unlike UserMusicService, adds and
 * favourite changes take the whole MusicPlay with a SelectionCode, and playlist details come as an
 * ItemHolder.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.StateFlow

interface UserMusicRepo {
    /**
     * A StateFlow always holds a value, so readers get a list at once without waiting.
     */
    val playlistList: StateFlow<List<Playlist>>
    suspend fun loadPlaylistList(): Completed<Unit>
    /**
     * The playlist is the holder's info and its songs are the items, fetched one page at a time
     * according to pagingArg.
     */
    suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg): Completed<ItemHolder<Playlist, Song>>
    suspend fun updatePlaylistName(id: Int, name: String): Completed<String?>
    suspend fun updatePlaylist(playlist: Playlist): Completed<Unit>
    /**
     * The SelectionCode goes with the play, so the add can be recorded under how the song was
     * chosen.
     */
    suspend fun addToPlaylist(id: Int, song: MusicPlay, selectionCode: SelectionCode): Completed<Unit>
    suspend fun createPlaylist(name: String): Completed<Playlist>
    suspend fun deletePlaylist(id: Int): Completed<Int>
    suspend fun getFavorites(pagingArg: PagingArg): Completed<List<Song>>
    /**
     * isFavorite gives the new state, so the same call both adds and removes a favourite.
     */
    suspend fun updateFavoriteStatus(play: MusicPlay, isFavorite: Boolean, selectionCode: SelectionCode): Completed<Unit>
    suspend fun checkFavoriteStatus(id: Int): Completed<Boolean>
}
