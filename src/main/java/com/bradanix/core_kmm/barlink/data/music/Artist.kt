/*
 * Models an artist as a serializable Music item, reading its id from the JSON key artistId and
 * defaulting absent fields to empty or zero.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Artist(
    @SerialName("artistId") override val id: Int,
    val artistName: String = "",
    val songCount: Int = 0,
    val albumCount: Int = 0,
    val videoCount: Int = 0,
    override val imageUrl: String = "",
    val playCount: Int = 0,
    val blocked: Boolean = false,
) : Music {
    /**
     * Declared in the body, so title and subtitle are left out of the data class equals, hashCode
     * and copy.
     */
    override val title: String = artistName
    override val subtitle: String = ""
}
