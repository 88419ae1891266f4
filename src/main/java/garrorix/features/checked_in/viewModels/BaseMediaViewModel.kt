/*
 * Holds state shared by the media view models: the source read from SavedStateHandle under
 * MediaSource.key, its selectionCode, and a sortType kept in saved state.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.SelectionCode
import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.ui_components.viewmodels.LegacyViewModel
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

abstract class BaseMediaViewModel<T,Source: MediaSource<T>>(private val savedState: SavedStateHandle): LegacyViewModel() {
    /**
     * The !! throws during construction if nothing was stored under MediaSource.key.
     */
    val source: Source = savedState[MediaSource.key]!!
    abstract val items:StateFlow<*>
    val selectionCode: SelectionCode get() = source.selectionCode

    /**
     * Until a value is set, reads fall back to the source's defaultSortType. Setting stores the
     * value in saved state under SORT_TYPE.
     */
    open var sortType:SortType
        get() = savedState[SORT_TYPE] ?: source.defaultSortType
        set(value) {savedState[SORT_TYPE] = value}
    companion object {
        const val SORT_TYPE = "sortType"
    }

}
