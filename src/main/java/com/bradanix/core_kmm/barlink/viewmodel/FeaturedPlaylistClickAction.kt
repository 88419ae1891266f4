package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager
import kotlinx.coroutines.CoroutineScope

/**
 * Both branches wrap the same playlist in the holder. Only song adding, the click handler and the
 * loader differ.
 */
private class FeaturedPlaylistClickAction(private val fp: FeaturedPlaylist) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An id of 0 marks a playlist of albums rather than of plays
        val manager = if (fp.id == 0) {
            // Album entries open through onClickAlbum, and songs cannot be added to them.
            MusicManager(
                viewHolder = ItemHolder(fp),
                canAddSongs = false,
                onClickSong = MusicHandler::onClickAlbum,
                false,
                dataLoader = FeaturedPlaylistItemsLoader(fp)
            )
        } else {
            MusicManager(
                viewHolder = ItemHolder(fp),
                canAddSongs = true,
                onClickSong = MusicHandler::onClickPlay,
                false,
                dataLoader = FeaturedPlaylistPlaysLoader(fp)
            )
        }
        // Navigation happens exactly once, with whichever manager the id selected.
        MusicHandler.navigate(MusicScreen.FeaturedPlaylistScreen(manager))
    }
}
