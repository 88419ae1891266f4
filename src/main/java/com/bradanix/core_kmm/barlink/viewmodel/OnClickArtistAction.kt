package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortOption
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.util.ArtistManager
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager

private suspend fun onClickArtistAction(artist:Artist) {
    // Each list gets its own MusicManager and PagingArg over the same artist, so paging and sort
    // state stay separate per list. Songs and videos play on click, while albums open their own
    // screen through onClickAlbum.
    MusicHandler.navigate(
        MusicScreen.ArtistScreen(
            ArtistManager(
                songManager = MusicManager(
                    heldItem = ItemHolder(artist),
                    hasExtras = true,
                    loadItem = MusicHandler::onClickPlay,
                    combineSubItems =  true,
                    pagingArg = PagingArg(SortType.NETWORK_POPULARITY),
                    sortOptionType = SortOption.Song
                ) { with(MusicHandler) { MusicHandler.musicRepo.getFromArtist(
                    artist.id,
                    MusicType.Song,
                    it
                ).processFailure().getDataOrNull() } },
                albumManager = MusicManager(
                    heldItem = ItemHolder(artist),
                    hasExtras = false,
                    loadItem =MusicHandler::onClickAlbum,
                    combineSubItems =  true,
                    pagingArg = PagingArg(SortType.RELEASE_YEAR),
                    sortOptionType = SortOption.Album
                ) {
                    // with(MusicHandler) brings processFailure into scope, and a failed album page
                    // becomes null through getDataOrNull.
                    with(MusicHandler) {
                        MusicHandler.musicRepo.getFromArtist(
                            artist.id,
                            MusicType.Album,
                            it
                        ).processFailure().getDataOrNull()
                    }
                },
                showVideos = MusicHandler.showVideos,
                videoManager = MusicManager(
                    heldItem = ItemHolder(artist),
                    hasExtras = false,
                    loadItem = MusicHandler::onClickPlay,
                    combineSubItems =  true,
                    pagingArg = PagingArg(SortType.NETWORK_POPULARITY),
                    sortOptionType = SortOption.Video
                ) {
                    // The video manager is built whatever showVideos holds, and shares the song
                    // list's popularity sort but not its extras.
                    with(MusicHandler) {
                        MusicHandler.musicRepo.getFromArtist(
                            artist.id,
                            MusicType.Video,
                            it
                        ).processFailure().getDataOrNull()
                    }
                }
            )
        )
    )
}
