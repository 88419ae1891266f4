/*
 * Lists the sources that a list of music items of type T can come from: a featured playlist,
 * location list, preloaded items or an artist.
 */
package com.bradanix.core_kmm.barlink.data.music

sealed interface MusicSource<T> {
	val hasPaging: Boolean
	val selectionCode: SelectionCode
	val defaultSortType: SortType?
	
	abstract class FeaturedPlaylist<T>(
		val playlistId: Int,
		override val selectionCode: SelectionCode,
		val musicType: MusicType,
	) : MusicSource<T>
	
	abstract class LocationList<T>(
		val data: ListMetadata,
		val musicType: MusicType,
	) : MusicSource<T> {
		// Read from the metadata on each access rather than stored; LocationList and Preloaded
		// both fix paging off, while subclasses supply the default sort.
		override val selectionCode: SelectionCode
			get() = data.selectionCode
		override val hasPaging: Boolean = false
	}

	abstract class Preloaded<T>(
		val items: List<T>,
		override val selectionCode: SelectionCode,
	) : MusicSource<T> {
		override val hasPaging: Boolean = false
	}
	
	abstract class Artist<T>(
		val artistId: Int,
		override val selectionCode: SelectionCode,
		val musicType: MusicType,
	) : MusicSource<T>
}
