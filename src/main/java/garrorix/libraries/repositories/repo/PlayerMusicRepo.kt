/*
 * Declares the player's playlist and favorites operations: observable playlist state plus suspend
 * calls that create, rename, update, delete and add to playlists, and read or change a song's
 * favorite status. Every call except loadPlaylists returns its result wrapped in Completed, and
 * loadPlaylists returns nothing.
 */
package garrorix.libraries.repositories.repo

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.json.SongJson
import garrorix.libraries.repositories.data.media.PagingArg

import com.bradanix.core_ui.repository.Completed
import com.bradanix.core_ui.repository.Resource

import kotlinx.coroutines.flow.StateFlow

interface PlayerMusicRepo {
    /**
     * Unlike playlist, each value here is wrapped in Resource.
     */
    val playlists: StateFlow<Resource<List<PlaylistJson>>>
    val playlist: StateFlow<PlaylistJson>

    /**
     * Adding a play and changing favorite status both take a SelectionCode along with the Play.
     */
    suspend fun addToPlaylist(id: Int, play: Play, selectionCode: SelectionCode): Completed<Unit>
    suspend fun createPlaylist(name: String): Completed<PlaylistJson>
    suspend fun loadPlaylists()
    suspend fun getPlaylistDetails(id: Int, pagingArg: PagingArg): Completed<PlaylistJson>
    suspend fun updatePlaylistName(id: Int, name: String): Completed<String>
    suspend fun updatePlaylist(playlist: PlaylistJson): Completed<Unit>
    suspend fun getFavorites(pagingArg: PagingArg): Completed<List<SongJson>>
    suspend fun updateFavoriteStatus(play: Play, isFavorite: Boolean, selectionCode: SelectionCode): Completed<Unit>
    suspend fun checkFavoriteStatus(songId: Int): Completed<Boolean>
    suspend fun deletePlaylist(id: Int): Completed<Int>
}
