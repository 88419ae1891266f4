package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.Serializable

/**
 * Represents the complete details of a featured playlist, including metadata and a list of items.
 *
 * @param T The type of the items contained in the playlist.
 * @property info The [FeaturedPlaylist] object containing the playlist's metadata.
 * @property items A list of items of type [T] that belong to the playlist.
 */
@Serializable
data class FeaturedPlaylistDetail<T>(
	val info: FeaturedPlaylist,
	val items: List<T>
)
