/*
 * Opens the artist screen for a tapped artist, building an ArtistManager from three paged
 * MusicManager lists: songs, albums and videos. Each list calls musicRepo.getFromArtist with the
 * artist id, its own MusicType and the page argument it is given. It then runs the result through
 * processFailure and returns dataOrNull. The showVideo flag is copied from MusicHandler.showVideos
 * when the screen is built.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SortOption
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.barlink.util.ArtistManager
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.barlink.util.MusicManager

internal suspend fun onClickArtistAction(artist:Artist) {
    // The song and video lists start in network-popularity order and play on tap, with
    // multi-select only for songs. The album list starts in release-year order and sends taps to
    // onClickAlbum.
    MusicHandler.navigate(
        MusicScreen.ArtistScreen(
            ArtistManager(
                songMgr = MusicManager(
                    holder = ItemHolder(artist),
                    hasMultiSelect = true,
                    onClickItem = MusicHandler::onClickPlay,
                    hasPaging =  true,
                    startPage = PagingArg(SortType.NETWORK_POPULARITY),
                    sortOption = SortOption.Song
                ) { with(MusicHandler) { MusicHandler.musicRepo.getFromArtist<Song>(
                    artist.id,
                    MusicType.Song,
                    it
                ).processFailure().dataOrNull } },
                albumMgr = MusicManager(
                    holder = ItemHolder(artist),
                    hasMultiSelect = false,
                    onClickItem =MusicHandler::onClickAlbum,
                    hasPaging =  true,
                    startPage = PagingArg(SortType.RELEASE_YEAR),
                    sortOption = SortOption.Album
                ) {
                    // Here it is the page argument that the MusicManager passes to this trailing
                    // loader lambda. with(MusicHandler) brings processFailure into scope.
                    with(MusicHandler) {
                        MusicHandler.musicRepo.getFromArtist<Album>(
                            artist.id,
                            MusicType.Album,
                            it
                        ).processFailure().dataOrNull
                    }
                },
                showVideo = MusicHandler.showVideos,
                videoMgr = MusicManager(
                    holder = ItemHolder(artist),
                    hasMultiSelect = false,
                    onClickItem = MusicHandler::onClickPlay,
                    hasPaging =  true,
                    startPage = PagingArg(SortType.NETWORK_POPULARITY),
                    sortOption = SortOption.Video
                ) {
                    with(MusicHandler) {
                        // The video manager is built and given this loader whatever value
                        // showVideos holds. The Video type parameter and MusicType.Video pick the
                        // item class fetched.
                        MusicHandler.musicRepo.getFromArtist<Video>(
                            artist.id,
                            MusicType.Video,
                            it
                        ).processFailure().dataOrNull
                    }
                }
            )
        )
    )
}
