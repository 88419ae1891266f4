/*
 * Handles each typed term: it is recorded in recents, then an empty term clears results and
 * message, otherwise predictive search runs.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.SearchResult

internal suspend fun searchQueryCollector(
    term: String,
    manager: MusicHandler.SearchManager
) = with(manager) {
    updateRecent(term)
    if (term.isEmpty()) {
        _searchResults.value = SearchResult()
        _emptyResultDisplay.value = ""
    } else {
        doPredictiveSearch(term, false)
    }
}
