/*
 * Loads one album by id from MusicRepo on viewModelScope and publishes it through album, a
 * read-only view of _album.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.AlbumJson
import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import androidx.lifecycle.viewModelScope
import com.bradanix.core_ui.util.stateLikeSharedFlow
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AlbumViewModel @Inject constructor(private val musicRepo: MusicRepo)
    : LegacyViewModel() {
    private val _album: MutableSharedFlow<AlbumJson> = stateLikeSharedFlow<AlbumJson>()
    val album: SharedFlow<AlbumJson> = _album.asSharedFlow()

    fun getAlbum(id:Int) {
        viewModelScope.launch {
            // The result passes through processFailure before doSuccess. tryEmit hands the album
            // to _album without suspending, and each getAlbum call starts its own coroutine.
            musicRepo.getAlbum(id).processFailure().doSuccess{_album.tryEmit(it)}
        }
    }
}
