/*
 * Describes an album as a serializable Music item, reading the JSON key "albumId" into id, with
 * every other field defaulted when absent.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Album(
    override @SerialName("albumId") val id: Int,
    val albumName: String = "",
    val artistId: Int = 0,
    val artistName: String = "",
    val songCount: Int = 0,
    override val imageUrl: String = "",
    val explicit: Boolean = false,
    val releaseYear: Int = 0,
    val playCount: Int = 0,
    val blocked: Boolean = false,
): Music {
    /**
     * Copied once at construction, so copy() with a new albumName or artistName yields matching
     * values.
     */
    override val title: String = albumName
    override val subtitle: String = artistName
}
