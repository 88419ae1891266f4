/*
 * Applies a (term, result) pair to the manager's results and its empty-result message.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.shared.util.local

internal suspend fun searchResultCollector(
    params: Pair<String, SearchResult?>,
    manager: MusicHandler.SearchManager
) = params.let { (value, searchResult) ->
    val result = searchResult ?: SearchResult()
    // A null result counts as empty; the predictive screen replaces results, other screens merge
    // through update.
    manager._searchResults.value = when (MusicHandler.screen.value) {
        is MusicScreen.PredictiveSearchScreen -> result
        else -> manager._searchResults.value.update(result)
    }
    // An empty term clears the message; otherwise it is the localized empty-search text filled
    // with the term.
    manager._emptyResultDisplay.value =
        if (value.isEmpty()) "" else CoreRes.strings.music_search_empty.local(value)
}
