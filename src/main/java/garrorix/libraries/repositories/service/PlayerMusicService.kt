/*
 * Declares the suspend calls for a player's own music: favorites and favorite status, and
 * creating, listing, reading, renaming, filling and deleting playlists. Each result is wrapped in
 * Completed.
 */
package garrorix.libraries.repositories.service

import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.media.PagingArg

import com.bradanix.core_ui.repository.Completed

interface PlayerMusicService {
    /**
     * Favorites are paged through the given PagingArg and returned as a plain list of songs.
     */
    suspend fun getFavorites(pagingArg: PagingArg): Completed<List<SongJson>>
    suspend fun createPlaylist(name: String): Completed<PlaylistJson>
    suspend fun updatePlaylist(playlist: PlaylistJson): Completed<Unit>
    suspend fun updateFavoriteStatus(songId: Int, isFavorite: Boolean): Completed<Unit>
    suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean>
    suspend fun getPlaylists(): Completed<List<PlaylistJson>>
    suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg): Completed<PlaylistJson>
    suspend fun deletePlaylist(id: Int): Completed<Int>
    /**
     * This returns a String result, unlike updatePlaylist, which yields Unit.
     */
    suspend fun updatePlaylistName(id: Int, name: String): Completed<String>
    suspend fun addToPlaylist(id: Int, songId: Int): Completed<Unit>
}
