/*
 * Declares the contract for music data: albums, artist and featured-playlist contents, venue
 * playlists, single songs, search, ad clicks and the play queue. Eight calls are suspend functions
 * returning Completed values. The two metadata calls differ: loadMetadata streams through a Flow,
 * and loadSingleMetadata returns its holder directly. Two mutable properties keep recent searches
 * and the favorites sort order, and url is read-only.
 */
package com.bradanix.core_kmm.barlink.repository

import com.bradanix.core_kmm.barlink.data.PlayQueue
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.ListMetadata
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.PagingArg
import com.bradanix.core_kmm.barlink.data.music.SearchResult
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.SortType
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.util.Completed
import kotlinx.coroutines.flow.Flow

interface MusicRepo {
    suspend fun getAlbum(albumId: Int): Completed<ItemHolder<Album, Song>>
    suspend fun search(query: String): Completed<SearchResult>
    /**
     * T is chosen by the caller and is not tied to type by this signature; the result pairs the
     * Artist with items of T inside an ItemHolder.
     */
    suspend fun <T : Music> getFromArtist(
        artistId: Int, type: MusicType, pagingArg: PagingArg
    ): Completed<ItemHolder<Artist, T>>

    suspend fun sendAdClick(clipId: Int): Completed<Unit>
    suspend fun getSong(id: Int): Completed<Song>
    /**
     * Not a suspend function: results arrive through the returned Flow, each emission being a
     * whole list of metadata holders.
     */
    fun loadMetadata(): Flow<List<ItemHolder<ListMetadata, Music>>>
    /**
     * Returns the holder itself rather than a Completed, so the signature carries no failure case.
     */
    suspend fun loadSingleMetadata(metadata: ListMetadata): ItemHolder<ListMetadata, Music>
    suspend fun <T : Music> getFromFeaturedPlaylist(
        playlistId: Int, type: MusicType
    ): Completed<ItemHolder<FeaturedPlaylist, T>>

    suspend fun getVenuePlaylist(playlistId: Int): Completed<ItemHolder<VenuePlaylist, Song>>
    suspend fun loadPlayQueue(sendEvent: Boolean): Completed<PlayQueue>
    var recentSearches: List<String>
    var favoritesSortType: SortType
    val url: String
}
