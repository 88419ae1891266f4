/*
 * Exposes the artist StateFlow owned by MusicRepo as is, and reports whether the current
 * location's device can play video.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.ArtistJson
import garrorix.libraries.repositories.repo.LocationRepo
import garrorix.libraries.repositories.repo.MusicRepo
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class ArtistViewModel @Inject constructor(musicRepo: MusicRepo, private val locationRepo:LocationRepo):ViewModel(){
    val artist: StateFlow<ArtistJson> = musicRepo.artist
    /**
     * As a getter, it reads the repository's current location again on every access instead of
     * caching it.
     */
    val canPlayVideo:Boolean get() = locationRepo.currentLocation.value.device.canPlayVideo


}
