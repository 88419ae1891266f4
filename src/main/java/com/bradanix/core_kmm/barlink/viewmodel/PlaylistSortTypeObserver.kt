/*
 * Copies the manager's sort type into the favorites sort setting of MusicHandler.musicRepo,
 * writing each emitted value. The call returns only when the sortType flow completes.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.MusicManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PlaylistSortTypeObserver(private val manager: MusicManager<String, Song>): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.sortType.collectLatest {
            MusicHandler.musicRepo.favoritesSortType = it
        }
    }
}
