package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager

private suspend fun onClickAlbumAction(album:Album) {
    // Unlike the artist lists, combineSubItems is false here, and album paging starts sorted by
    // release year rather than popularity.
    MusicHandler.navigate(
        MusicScreen.AlbumScreen(
            MusicManager(
                heldItem = ItemHolder(album),
                hasExtras = true,
                loadItem = MusicHandler::onClickPlay,
                combineSubItems = false,
                pagingArg = PagingArg(sort = SortType.RELEASE_YEAR),
                pagingLoader = {
                    with(MusicHandler) {
                        // with(MusicHandler) brings processFailure into scope, and getDataOrNull
                        // turns a failed page into null.
                        MusicHandler.musicRepo.getFromAlbum(
                            album.id,
                            it
                        ).processFailure().getDataOrNull()
                    }
                }
            )
        )
    )
}
