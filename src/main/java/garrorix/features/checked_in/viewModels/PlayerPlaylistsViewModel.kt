/*
 * Supplies the playlist list screen by deferring to PlayerMusicRepo. getData only starts a repo
 * load, and items mirrors the repo's playlists state, so results arrive through that flow rather
 * than through loadItems.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.PlaylistJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.PlaylistsSource
import garrorix.libraries.repositories.repo.PlayerMusicRepo
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.repository.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerPlaylistsViewModel @Inject constructor(
    private val playerMusicRepo: PlayerMusicRepo,
    savedStateHandle: SavedStateHandle
) :
    RepoItemViewModel<PlaylistJson, PlaylistsSource>(savedStateHandle) {

    /**
     * The paging argument is ignored, and every call reloads all playlists in a new coroutine.
     */
    override fun getData(pagingArg: PagingArg) {
        viewModelScope.launch {
            playerMusicRepo.loadPlaylists()
        }
    }

    override val items: StateFlow<Resource<List<PlaylistJson>>> = playerMusicRepo.playlists
}
