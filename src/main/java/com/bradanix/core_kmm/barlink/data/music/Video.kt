/*
 * Holds a serializable video entry that plays as MusicPlay, taking its generic id and subtitle
 * from videoId and artistName.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.Serializable

@Serializable
data class Video(
    override val videoId: Int,
    override val songId: Int = 0,
    override val title: String,
    override val artistId: Int,
    override val artistName: String,
    override val imageUrl: String,
    override val explicit: Boolean,
    override val blocked: Boolean = false,
    override val playCount: Int = 0,
    override val albumName: String? = null,
) : MusicPlay {

    /**
     * Starts false and only code inside Video can change it.
     */
    override var local: Boolean = false
        private set
    /**
     * Set once from videoId, not songId, which defaults to 0.
     */
    override val id: Int = videoId
    override val subtitle: String = artistName
}
