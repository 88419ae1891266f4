/*
 * Runs a music search and publishes each successful result on a shared flow for the screen to
 * collect. Each call to search starts a coroutine in the view model's scope, sends failures to
 * processFailure and emits only a success.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.json.MediaJson
import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel

import androidx.lifecycle.viewModelScope

import com.bradanix.core_ui.util.stateLikeSharedFlow

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val musicRepo: MusicRepo
) : LegacyViewModel() {

    private val _searchResult: MutableSharedFlow<MediaJson> = stateLikeSharedFlow()
    /**
     * Read-only view, so collectors cannot emit into the search results themselves.
     */
    val searchResult: SharedFlow<MediaJson> = _searchResult.asSharedFlow()

    fun search(query: String) {
        viewModelScope.launch {
            musicRepo.search(query).processFailure().doSuccess {
                _searchResult.tryEmit(it)
            }
        }
    }
}
