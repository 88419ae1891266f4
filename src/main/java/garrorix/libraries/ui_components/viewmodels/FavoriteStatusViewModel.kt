/*
 * Keeps a song's favorite flag in step with PlayerMusicRepo. getFavoriteStatus loads the flag into
 * isFavorite, paired with its song id. updateFavoriteStatus saves a change, emits it once on
 * favorited and mirrors it into isFavorite. Repo failures raise an alert through processFailure.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.json.Play
import garrorix.libraries.repositories.repo.PlayerMusicRepo

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.util.isTrue

import javax.inject.Inject

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FavoriteStatusViewModel @Inject constructor(
    private val playerMusicRepo: PlayerMusicRepo
) : LegacyViewModel() {

    /**
     * Starts as song id 0 with false until the first load; the id tells observers which song the
     * flag is for.
     */
    private val _isFavorite = MutableStateFlow(Pair(0, false))
    val isFavorite: StateFlow<Pair<Int, Boolean>> = _isFavorite.asStateFlow()

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails, and a slow collector sees only the
     * newest change.
     */
    private val _favorited = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val favorited: SharedFlow<Boolean> = _favorited.asSharedFlow()

    fun getFavoriteStatus(songId: Int) {
        viewModelScope.launch {
            val result = playerMusicRepo.checkFavoriteStatus(songId)
                .processFailure()

            _isFavorite.value = Pair(
                songId, result.getDataOrNull().isTrue()
            )
        }
    }

    fun updateFavoriteStatus(
        play: Play,
        isFavorite: Boolean,
        selectionCode: SelectionCode
    ) {
        viewModelScope.launch {
            val result = playerMusicRepo.updateFavoriteStatus(play, isFavorite, selectionCode)
                .processFailure()

            result.doSuccess {
                _favorited.tryEmit(isFavorite)

                // Skips the update when isFavorite now holds another song, so a late reply for an
                // old song cannot overwrite it.
                if (_isFavorite.value.first == play.songId) {
                    _isFavorite.value = Pair(
                        play.songId, isFavorite
                    )
                }
            }
        }
    }
}
