/*
 * Opens the album screen for a tapped album, with a MusicManager whose items come from a single
 * unpaged repository lookup of that album's id.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager

internal suspend fun onClickAlbumAction(album:Album) {
    // Tapping an item calls MusicHandler.onClickPlay, multi-select is on, and the start page asks
    // for release-year order.
    MusicHandler.navigate(
        MusicScreen.AlbumScreen(
            MusicManager(
                holder = ItemHolder(album),
                hasMultiSelect = true,
                onClickItem = MusicHandler::onClickPlay,
                hasPaging = false,
                startPage = PagingArg(sortType = SortType.RELEASE_YEAR),
                loadPage = {
                    with(MusicHandler) {
                        // with(MusicHandler) brings processFailure into scope, and loadPage hands
                        // back dataOrNull, so this loader can return null.
                        MusicHandler.musicRepo.getAlbum(
                            album.id
                        ).processFailure().dataOrNull
                    }
                }
            )
        )
    )
}
