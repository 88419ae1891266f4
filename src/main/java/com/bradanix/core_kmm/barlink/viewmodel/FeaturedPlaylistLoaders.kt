package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder

/**
 * The local-albums featured playlist (id 0) lists albums. A failed load gives null.
 */
internal class FeaturedPlaylistItemsLoader(private val fp: FeaturedPlaylist) : suspend (PagingArg) -> ItemHolder<FeaturedPlaylist, Album>? {
    override suspend fun invoke(arg: PagingArg): ItemHolder<FeaturedPlaylist, Album>? =
        MusicHandler.processFailure(MusicHandler.musicRepo.getFromFeaturedPlaylist<Album>(fp.id, MusicType.Album)).dataOrNull
}

/**
 * Every other featured playlist lists songs. A failed load gives null.
 */
internal class FeaturedPlaylistPlaysLoader(private val fp: FeaturedPlaylist) : suspend (PagingArg) -> ItemHolder<FeaturedPlaylist, Song>? {
    override suspend fun invoke(arg: PagingArg): ItemHolder<FeaturedPlaylist, Song>? =
        MusicHandler.processFailure(MusicHandler.musicRepo.getFromFeaturedPlaylist<Song>(fp.id, MusicType.Song)).dataOrNull
}

/**
 * A venue playlist comes whole, so the paging argument is not used. A failed load gives null.
 */
internal class VenuePlaylistLoader(private val vp: VenuePlaylist) : suspend (PagingArg) -> ItemHolder<VenuePlaylist, Song>? {
    override suspend fun invoke(arg: PagingArg): ItemHolder<VenuePlaylist, Song>? =
        MusicHandler.processFailure(MusicHandler.musicRepo.getVenuePlaylist(vp.id)).dataOrNull
}
