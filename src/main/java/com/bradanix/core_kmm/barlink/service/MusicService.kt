/*
 * Declares the suspend operations the music layer runs against its backend: play queue, search,
 * list metadata, artist, album and playlist lookups, single items and ad-click reporting. Each
 * returns a Completed wrapper rather than a bare value. The generic methods take a MusicType
 * beside T, so callers must choose a T that matches that type.
 */
package com.bradanix.core_kmm.barlink.service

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
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.util.ItemHolder
import com.bradanix.core_kmm.shared.util.Completed

internal interface MusicService {

	suspend fun getPlayQueue(): Completed<PlayQueue>

	suspend fun getSongsFromAlbum(albumId: Int): Completed<List<Song>>

	suspend fun search(query: String, pagingArg: PagingArg): Completed<SearchResult>

	suspend fun getMetadata(): Completed<List<ListMetadata>>

	/**
	 * The metadata argument has the same type as the items getMetadata returns.
	 */
	suspend fun <T : Music> getFromLocationList(metadata: ListMetadata): Completed<List<T>>

	/**
	 * pagingArg pages the artist's items of the given type, returned in an ItemHolder typed with
	 * Artist and T.
	 */
	suspend fun <T : Music> getFromArtist(
		artistId: Int,
		type: MusicType,
		pagingArg: PagingArg
	): Completed<ItemHolder<Artist, T>>

	suspend fun getVenuePlaylistDetails(playlistId: Int): Completed<ItemHolder<VenuePlaylist, Song>>

	suspend fun <T : Music> getFeaturedPlaylistDetails(
		playlistId: Int,
		type: MusicType
	): Completed<ItemHolder<FeaturedPlaylist, T>>
	
	suspend fun getSong(id: Int): Completed<Song>
	
	suspend fun getAlbum(id: Int): Completed<Album>
	
	suspend fun sendAdClick(clipId: Int): Completed<Unit>
}
