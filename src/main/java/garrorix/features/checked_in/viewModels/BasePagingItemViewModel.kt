/*
 * Builds paged item lists from a media source and publishes them through one state flow, `items`,
 * for the UI to read. Setting `sortType` updates the base class and pushes the new value into
 * `sortTypeFlow`. The collector started from `init` turns each sort value into a fresh `Pager` and
 * copies every `PagingData` it emits into `items`.
 */
package garrorix.features.checked_in.viewModels

import garrorix.libraries.repositories.data.SortType
import garrorix.libraries.repositories.data.mediaSources.MediaSource
import garrorix.libraries.ui_components.paging.BasePagingSource
import garrorix.libraries.ui_components.paging.buildPagingConfig

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

abstract class BasePagingItemViewModel<T : Any, Source : MediaSource<T>>(
    savedState: SavedStateHandle,
    private val pagingSourceCreator: (Source, sortType: SortType) -> BasePagingSource<T>
) : BaseMediaViewModel<T, Source>(savedState) {
    /**
     * This is seeded with the current sort, so a first pager is built without any setter call;
     * assigning an equal value emits nothing, so nothing is rebuilt.
     */
    private val sortTypeFlow = MutableStateFlow(sortType)
    open val pagingConfig = buildPagingConfig()

    private val _items = MutableStateFlow(PagingData.empty<T>())
    override val items = _items.asStateFlow()

    /**
     * Initializers and `init` run in textual order, so the fields above already exist when
     * collection starts.
     */
    init {
        collectFilterChanges()
    }

    final override var sortType: SortType
        get() = super.sortType
        set(value) {
            super.sortType = value
            // The value is read back through the getter, so the flow receives whatever the base
            // class stored.
            sortTypeFlow.value = sortType
        }

    internal fun makePagerFlow() = makeUncachedPagerFlow().cachedIn(viewModelScope)

    private fun makeUncachedPagerFlow() =
        Pager(
            pagingConfig
        ){
            // This runs for each new paging source, such as after an invalidation, and reads
            // `source` and `sortType` at that moment.
            pagingSourceCreator(source, sortType)
        }.flow

    // Rebuilds the pager whenever the sort type changes and publishes its latest data.
    protected fun collectFilterChanges() {
        viewModelScope.launch {
            sortTypeFlow.transformLatest {
                // When a new sort arrives, `transformLatest` cancels this scope, which drops the
                // old pager's cache.
                coroutineScope {
                    emitAll(makeUncachedPagerFlow().cachedIn(this))
                }
            }.collectLatest {
                _items.value = it
            }
        }
    }
}
