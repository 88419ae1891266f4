/*
 * Handles a click on a venue playlist by opening the venue playlist screen with a new MusicManager
 * for that playlist.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager
import kotlinx.coroutines.CoroutineScope

internal class VenuePlaylistClickAction(
    private
    val vp: VenuePlaylist
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Venue playlists always allow multi-select, send item clicks to onClickPlay and page
        // through VenuePlaylistLoader.
        MusicHandler.navigate(MusicScreen.VenuePlaylistScreen(
            MusicManager(
                holder = ItemHolder(vp),
                hasMultiSelect = true,
                onClickItem = MusicHandler::onClickPlay,
                false,
                loadPage = VenuePlaylistLoader(vp)
            )
        ))
    }
}
