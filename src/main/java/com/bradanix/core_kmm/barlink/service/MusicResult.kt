/*
 * Holds one search response's album, artist, song and video lists with their hit counts, decoded
 * by kotlinx.serialization, where any absent key falls back to an empty list or zero. getForType
 * lets generic callers pick one of the lists by MusicType.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.ArtistListSerializer
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicType
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.Video

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Aggregated search results across music datatypes.
 */
@Serializable
internal data class MusicResult(
	val albums: List<Album> = listOf(),
	@Serializable(ArtistListSerializer::class)
	// also accepts the singular "artist" key
	@JsonNames("artist")
	val artists: List<Artist> = listOf(),
	val songs: List<Song> = listOf(),
	val videos: List<Video> = listOf(),
	val albumHits: Int = 0,
	val artistHits: Int = 0,
	val songHits: Int = 0,
	val totalHits: Int = 0,
	val songCount: Int = 0
) {
	
	@Suppress("UNCHECKED_CAST")
	fun <T : Music> getForType(type: MusicType): List<T> {
		// Generics are erased, so the as? cast fails only on null: a type with no list here gives
		// an empty list, and the caller must choose a T that matches the type.
		return when (type) {
			MusicType.Song -> songs
			MusicType.Video -> videos
			MusicType.Album -> albums
			MusicType.Artist -> artists
			else -> null
		} as? List<T> ?: emptyList()
	}
}
