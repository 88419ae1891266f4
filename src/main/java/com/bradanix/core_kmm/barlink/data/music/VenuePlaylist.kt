/*
 * A serializable Music playlist whose id is read from the key playlistId, with creator used as its
 * subtitle.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VenuePlaylist(
	@SerialName("playlistId")
	override val id: Int,
	override val title: String,
	val creator: String = "",
	override val imageUrl: String = "",
	val songs: List<Song> = emptyList(),
) : Music {
	/**
	 * A body property, so the data class equals and hashCode leave it out.
	 */
	override val subtitle: String = creator
}
