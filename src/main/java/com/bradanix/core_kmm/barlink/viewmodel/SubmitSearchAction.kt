/*
 * Runs a full search; failures go to processFailure, successes to submitSearchResultCollector.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun submitSearchAction(term: String, manager: MusicHandler.SearchManager) {
    with(MusicHandler) {
        MusicHandler.musicRepo.search(term)
            .processFailure()
            .doSuccess { submitSearchResultCollector(it, manager) }
    }
}
