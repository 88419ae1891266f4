/*
 * Models a playable item as either a decoded music track or a wrapped device game.
 */
package com.bradanix.core_kmm.barlink.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

sealed interface Play {
    @Serializable
    data class Music(
        @JsonNames("id", "songId", "videoId")
        val playId: Int,
        @JsonNames("songTitle", "videoTitle")
        val title: String,
        val artistName: String,
        val artistId: Int,
        val albumId: Int? = null,
        val albumName: String? = null,
        val imageUrl: String,
        val blocked: Boolean,
        val explicit: Boolean,
        val local: Boolean,
        val playCount: Int,
        private val video: Music? = null
    ) : Play {
        /**
         * Taken from the nested video's playId: a video with playId 7 gives 7, and no video gives
         * null.
         */
        val videoId: Int? = video?.playId
    }

    data class Game(val game: Device.Game) : Play
}
