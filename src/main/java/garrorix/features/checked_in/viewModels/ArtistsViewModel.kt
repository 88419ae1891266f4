/*
 * Fills the BaseItemViewModel paging hook for artists: loadItems calls MusicRepo.getArtists with
 * the source from saved state and a paging argument whose sortType getData has already replaced.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.data.media.PagingArg
import garrorix.libraries.repositories.data.mediaSources.ArtistsSource
import garrorix.libraries.repositories.repo.MusicRepo
import androidx.lifecycle.SavedStateHandle
import com.bradanix.core_ui.repository.Completed
import javax.inject.Inject

class ArtistsViewModel @Inject constructor(private val musicRepo: MusicRepo, savedStateHandle: SavedStateHandle)
    : BaseItemViewModel<ArtistJson,ArtistsSource>(savedStateHandle) {
    override suspend fun loadItems(pagingArg: PagingArg): Completed<List<ArtistJson>> = musicRepo.getArtists(source,pagingArg)
}
