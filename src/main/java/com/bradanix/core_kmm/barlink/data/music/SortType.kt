/*
 * Gives each sort criterion a fixed integer id and a default SortOrder, and maps every constant to
 * a request parameter name and a localized label. Both mappings use exhaustive when blocks, so any
 * new constant must be added to each of them.
 */
package com.bradanix.core_kmm.barlink.data.music

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.util.NO_VALUE
import com.bradanix.core_kmm.shared.util.IdAware
import com.bradanix.core_kmm.shared.util.local

import kotlinx.serialization.Serializable

@Serializable
enum class SortType(
	override val id: Int,
	val order: SortOrder,
) : IdAware<Int> {
	SONG_TITLE(0, SortOrder.ASC),
	/**
	 * Popularity, release year and date added default to descending, while title, artist, track
	 * order and album title default to ascending.
	 */
	NETWORK_POPULARITY(1, SortOrder.DESC),
	RELEASE_YEAR(2, SortOrder.DESC),
	ARTIST_NAME(3, SortOrder.ASC),
	TRACK_ORDER(4, SortOrder.ASC),
	DATE_ADDED(5, SortOrder.DESC),
	ALBUM_TITLE(6, SortOrder.ASC),
	/**
	 * FROM_SERVER has no regular id and uses Int.NO_VALUE in its place.
	 */
	FROM_SERVER(id = Int.NO_VALUE, order = SortOrder.ASC);

	val serverParam: String
		get() {
			return when(this) {
				SONG_TITLE -> "songTitle"
				ARTIST_NAME -> "artistName"
				NETWORK_POPULARITY -> "networkPopularity"
				DATE_ADDED -> "dateAdded"
				TRACK_ORDER -> "trackOrder"
				RELEASE_YEAR -> "releaseYear"
				ALBUM_TITLE -> "albumTitle"
				FROM_SERVER -> ""
			}
		}

	/**
	 * Looked up through local() on every read rather than stored; FROM_SERVER shows the error
	 * string.
	 */
	val displayName: String
		get() {
			return when(this) {
				SONG_TITLE -> CoreRes.strings.sortAlpha.local()
				ARTIST_NAME -> CoreRes.strings.sortArtist.local()
				NETWORK_POPULARITY -> CoreRes.strings.sortPopularity.local()
				DATE_ADDED -> CoreRes.strings.sortDateAdded.local()
				TRACK_ORDER -> CoreRes.strings.sortTrackOrder.local()
				RELEASE_YEAR -> CoreRes.strings.sortReleaseYear.local()
				ALBUM_TITLE -> CoreRes.strings.sortAlbumTitle.local()
				FROM_SERVER -> CoreRes.strings.error.local()
			}
		}
}
