/*
 * Serializable pairing of an integer media type with its Song.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.music.Song
import kotlinx.serialization.Serializable

@Serializable
internal class PlayDetails(
	val mediaType: Int,
	val songInfo: Song
)
