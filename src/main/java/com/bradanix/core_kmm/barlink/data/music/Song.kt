/*
 * Models one track as a serializable record implementing MusicPlay, mapping alternate JSON keys
 * onto its fields and deriving the interface's id, subtitle and videoId from other constructor
 * values.
 */
package com.bradanix.core_kmm.barlink.data.music

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonNames

/**
 * The title is written under "songTitle" but also read from "songName"; playlistTrackNo, trackNum,
 * rank and playCount fall back to zero when absent.
 */
@Serializable
data class Song(
    @JsonNames("id")
    override val songId: Int,
    @SerialName("songTitle")
    @JsonNames("songName")
    override val title: String,
    override val artistName: String,
    override val artistId: Int,
    val albumId: Int? = null,
    override val albumName: String? = null,
    override val imageUrl: String,

    override val blocked: Boolean = false,
    override val explicit: Boolean,
    override val local: Boolean,
    override val playCount: Int = 0,

    val playlistTrackNo: Int = 0,
    val trackNum: Int = 0,

    val rank: Int = 0,
    val video: Video? = null,

    // Derived from songId, artistName and video unless given; id is left out of the JSON, so the
    // key "id" reaches songId
    @Transient
    override val id: Int = songId,
    override val subtitle: String = artistName,
    override val videoId: Int? = video?.id,

): MusicPlay {
    companion object {
        /**
         * Shared instance with zero ids and false flags, so its derived id is 0 and videoId is
         * null.
         */
        val empty = Song(0, "", "", 0, null, null, "", blocked = false, explicit = false, local = false)
    }
}
