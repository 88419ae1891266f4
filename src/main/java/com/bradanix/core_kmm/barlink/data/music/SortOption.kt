/*
 * Each subclass fixes the sort types offered for one kind of music list, kept in the order
 * written; lists choose from the shared SortType constants.
 */
package com.bradanix.core_kmm.barlink.data.music

sealed class SortOption(val types: List<SortType>) {
	data object Song : SortOption(listOf(SortType.NETWORK_POPULARITY, SortType.SONG_TITLE))
	data object Video : SortOption(listOf(SortType.NETWORK_POPULARITY, SortType.SONG_TITLE))
	/**
	 * Playlist and Favorites offer the same last three types and differ only in the first:
	 * TRACK_ORDER versus DATE_ADDED.
	 */
	data object Playlist : SortOption(
		listOf(
			SortType.TRACK_ORDER,
			SortType.ARTIST_NAME,
			SortType.SONG_TITLE,
			SortType.NETWORK_POPULARITY,
		)
	)
	data object Album : SortOption(listOf(SortType.RELEASE_YEAR, SortType.ALBUM_TITLE))
	data object Favorites : SortOption(
		listOf(
			SortType.DATE_ADDED,
			SortType.ARTIST_NAME,
			SortType.SONG_TITLE,
			SortType.NETWORK_POPULARITY,
		)
	)
}
