/*
 * Keeps a growing list of items fetched page by page through loadPage and exposes the items, info
 * and sort type as state flows. Construction starts the first load, and nextPage appends later
 * pages. Refresh and sort changes clear the list and start over. Each load waits for the one
 * before it, and a generation counter drops results requested before the latest reset.
 */
package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.shared.util.ScopeHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The holder supplies only the starting info; the item list starts empty until the first load
 * returns.
 */
open class ItemManager<X : Any, T : Any>(
    val holder: ItemHolder<X, T>,
    val onClickItem: (T) -> Unit,
    private val startPage: PagingArg = PagingArg(),
    private val hasPaging: Boolean = true,
    open val loadPage: suspend (PagingArg) -> ItemHolder<X, T>?
) : ScopeHolder() {
    /**
     * Once any item is removed, this stays set, so later nextPage calls skip the full-page check.
     */
    private var overridePageLimitOnItemRemoval = false
    private var loadJob: Job? = null
    /**
     * Bumped on every reset; a load remembers the value it started with and drops its result if
     * the value has changed.
     */
    private var loadGeneration = 0
    var currPage = startPage
        private set
    protected val _items = MutableStateFlow<List<T>>(emptyList())
    val items = _items.asStateFlow()
    private val _info = MutableStateFlow(holder.info)
    val info = _info.asStateFlow()
    private val _sortType = MutableStateFlow(currPage.sortType)
    val sortType = _sortType.asStateFlow()

    init {
        load(startPage)
    }

    open fun updateInfo(info: X) {
        _info.value = info
    }

    fun refresh() {
        // The bump comes before the cancel, so a load that finishes before cancellation takes hold
        // still drops its result.
        loadGeneration++
        loadJob?.cancel()
        _items.value = emptyList()
        currPage = currPage.copy(page = 1)
        load(currPage)
    }

    fun onSortChanged(sortType: SortType) {
        if (sortType !== _sortType.value) {
            loadGeneration++
            loadJob?.cancel()
            _items.value = emptyList()
            // Restarts from startPage with the new sort, not simply from page 1 as refresh does.
            currPage = startPage.copy(sortType = sortType)
            _sortType.value = currPage.sortType
            load(currPage)
        }
    }

    fun nextPage(force: Boolean = false) {
        // With 20 results per page, 40 items loads the next page; 35 items means the last page
        // came back short, so nothing is loaded.
        if (
            overridePageLimitOnItemRemoval
            || force
            || hasPaging && items.value.size % currPage.resultsPerPage == 0
        ) {
            currPage = currPage.copy(page = currPage.page + 1)
            load(currPage)
        }
    }

    internal fun removeItem(item: T) {
        _items.value = _items.value.filter { it != item }
        overridePageLimitOnItemRemoval = true
    }

    private fun load(page: PagingArg) {
        // Loads run one after another, so results append in request order; a null result or a
        // result from before a refresh or sort change changes nothing.
        val gen = loadGeneration
        val previous = loadJob
        loadJob = scope.launch {
            // Joining a cancelled job waits only until it stops, so the chain moves on after a
            // reset.
            previous?.join()
            loadPage(page)?.let {
                // Checked after loadPage returns, because a reset can happen while it is
                // suspended.
                if (gen != loadGeneration) return@launch
                _info.value = it.info
                _items.value = _items.value + it.items
            }
        }
    }
}
