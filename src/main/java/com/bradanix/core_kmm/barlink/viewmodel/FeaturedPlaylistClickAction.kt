/*
 * Turns a click on a featured playlist into navigation by building a MusicManager for it and
 * opening the featured playlist screen with that manager. The playlist's id decides the manager's
 * multi-select flag, item click handler and page loader.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager
import kotlinx.coroutines.CoroutineScope

internal class FeaturedPlaylistClickAction(private val fp: FeaturedPlaylist) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An id of 0 marks a playlist of albums rather than of plays
        val manager = if (fp.id == 0) {
            MusicManager(
                holder = ItemHolder(fp),
                hasMultiSelect = false,
                onClickItem = MusicHandler::onClickAlbum,
                false,
                loadPage = FeaturedPlaylistItemsLoader(fp)
            )
        } else {
            // Any nonzero id gets multi-select, sends clicks to onClickPlay and pages through
            // FeaturedPlaylistPlaysLoader.
            MusicManager(
                holder = ItemHolder(fp),
                hasMultiSelect = true,
                onClickItem = MusicHandler::onClickPlay,
                false,
                loadPage = FeaturedPlaylistPlaysLoader(fp)
            )
        }
        MusicHandler.navigate(MusicScreen.FeaturedPlaylistScreen(manager))
    }
}
