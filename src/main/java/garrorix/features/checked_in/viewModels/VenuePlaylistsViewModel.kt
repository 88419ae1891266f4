/*
 * Fills the base item view model with venue playlists by overriding its page loader. Each paging
 * argument is passed, together with the current venue playlist source, to the music repository.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.json.VenuePlaylistJson
import garrorix.libraries.repositories.data.mediaSources.VenuePlaylistSource
import garrorix.libraries.repositories.repo.MusicRepo

import androidx.lifecycle.SavedStateHandle

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class VenuePlaylistsViewModel @Inject constructor(
    private val musicRepo: MusicRepo,
    savedStateHandle: SavedStateHandle
) : BaseItemViewModel<VenuePlaylistJson, VenuePlaylistSource>(savedStateHandle) {

    /**
     * The return type is inferred from the repository call.
     */
    override suspend fun loadItems(
        pagingArg: PagingArg
    ) = musicRepo.getVenuePlaylists(source, pagingArg)
}
