/*
 * Runs playlist edits (rename, create, add song, delete, replace songs) against PlayerMusicRepo
 * and reports each outcome as one Boolean on the completed flow. Every call launches in
 * viewModelScope and awaits the repo result. It then passes that result through processFailure and
 * sends true only when it is a Success. The add and update calls also record the playlist id in
 * the companion's dirtyPlaylistId, which every instance shares.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.Constant
import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.repo.PlayerMusicRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Success
import com.bradanix.core_ui.util.uiChannel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class PlayerPlaylistManagerViewModel @Inject constructor(
    private val playerMusicRepo: PlayerMusicRepo,
) : LegacyViewModel() {
    val playlist = playerMusicRepo.playlist

    private val _completed: Channel<Boolean> = uiChannel()
    /**
     * receiveAsFlow hands each result to just one collector, so a second observer of completed
     * would split the results with the first.
     */
    val completed = _completed.receiveAsFlow()

    fun updatePlaylistName(id: Int, name: String) {
        viewModelScope.launch {
            _completed.trySend(
                playerMusicRepo.updatePlaylistName(id, name).processFailure() is Success
            )
        }
    }

    fun createPlaylist(name: String) {
        viewModelScope.launch {
            _completed.trySend(
                playerMusicRepo.createPlaylist(name).processFailure() is Success
            )
        }
    }

    fun addSongToPlaylist(id: Int, play: Play, selectionCode: SelectionCode) {
        viewModelScope.launch {
            _completed.trySend(
                playerMusicRepo.addToPlaylist(id, play, selectionCode).processFailure() is Success
            )
            // Set after the result is sent and whether or not it succeeded, so a failed add still
            // marks the playlist.
            dirtyPlaylistId = id
        }
    }

    fun deletePlaylist(id: Int) {
        viewModelScope.launch {
            _completed.trySend(
                playerMusicRepo.deletePlaylist(id).processFailure() is Success
            )
        }
    }

    fun updatePlaylistSongs(playlist: PlaylistJson) {
        viewModelScope.launch {
            _completed.trySend(
                playerMusicRepo.updatePlaylist(playlist).processFailure() is Success
            )
            dirtyPlaylistId = playlist.id
        }
    }

    companion object {
        // Id of the playlist whose songs were last changed
        var dirtyPlaylistId: Int = Constant.NULL_NUMBER
    }
}
