/*
 * Merges a submitted search's result into the manager's current results through update.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.barlink.util.ConfigManager

internal suspend fun submitSearchResultCollector(result: SearchResult, manager: MusicHandler.SearchManager) =
    with(manager) {
        _searchResults.value = _searchResults.value.update(result.run {
            copy(
                albums = when {
                    // With the albums feature flag off, albums become an empty list, as does a
                    // null albums list.
                    !ConfigManager.featureFlags.value.albums -> null
                    else -> albums
                } ?: listOf()
            )
        })
    }
