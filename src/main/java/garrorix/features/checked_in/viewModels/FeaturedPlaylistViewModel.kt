/*
 * Hands the repository's featured-playlist state flow straight to the UI; the view model holds no
 * state or logic of its own.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.FeaturedPlaylistJson
import garrorix.libraries.repositories.repo.MusicRepo

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

class FeaturedPlaylistViewModel @Inject constructor(
    musicRepo: MusicRepo,
    ) : ViewModel() {
    val featuredPlaylist: StateFlow<FeaturedPlaylistJson> = musicRepo.featuredPlaylist
}
