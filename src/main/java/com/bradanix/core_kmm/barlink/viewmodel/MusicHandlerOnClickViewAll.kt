/*
 * Picks and opens the screen for a "view all" tap after storing the selection code on the handler.
 * A holder whose first item is a Playlist opens the user's playlist list from userMusicRepo. Any
 * other holder is rewrapped under a derived title and shown in a view-all screen driven by a
 * MusicManager.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.SelectionCode
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager

fun MusicHandler.onClickViewAll(selectionCode: SelectionCode, itemHolder: ItemHolder<*, *>) {
    this.selectionCode = selectionCode
    // An empty item list gives null here, so it takes the view-all branch rather than the playlist
    // screen.
    val nextScreen = if (itemHolder.items.firstOrNull() is Playlist) {
        MusicScreen.UserPlaylistListScreen(userMusicRepo.playlistList)
    } else {
        val title = when (val info = itemHolder.info) {
            is Music -> info.title
            is String -> info
            is ListMetadata -> info.displayTitle
            else -> ""
        }
        val modifiedHolder = ItemHolder(title, itemHolder.items as List<Music>)
        // Multi-select is on only when the first item is a Song, and loadPage hands back the same
        // modifiedHolder. showRank is true only when info is a ListMetadata whose isRanked is
        // true.
        MusicScreen.ViewAllScreen(
            mgr = MusicManager(
                holder = modifiedHolder,
                hasMultiSelect = itemHolder.items.firstOrNull() is Song,
                onClickItem = { onClickItem(it) },
                false,
                loadPage = { modifiedHolder }
            ),
            showRank = (itemHolder.info as? ListMetadata)?.isRanked == true
        )
    }
    navigate(nextScreen)
}
