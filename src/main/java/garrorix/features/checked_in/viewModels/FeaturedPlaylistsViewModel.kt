/*
 * Loads featured playlists page by page by passing the inherited `source` and the paging argument
 * to the repository. The base class decides when `loadItems` runs.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.FeaturedPlaylistsSource
import garrorix.libraries.repositories.repo.MusicRepo

import androidx.lifecycle.SavedStateHandle

import javax.inject.Inject

class FeaturedPlaylistsViewModel @Inject constructor(
    private val musicRepo: MusicRepo,
    savedStateHandle: SavedStateHandle,
    ) : BaseItemViewModel<FeaturedPlaylistJson, FeaturedPlaylistsSource>(savedStateHandle) {
    /**
     * The return type is inferred, so it follows whatever `getFeaturedPlaylists` returns.
     */
    override suspend fun loadItems(pagingArg: PagingArg) =
        musicRepo.getFeaturedPlaylists(source, pagingArg)
}
