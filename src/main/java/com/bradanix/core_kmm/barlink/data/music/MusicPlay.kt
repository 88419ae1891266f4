package com.bradanix.core_kmm.barlink.data.music

/**
 * Adds song and artist details to Music; only albumName and videoId may be null.
 */
sealed interface MusicPlay : Music {
    val local: Boolean
    val songId: Int
    val albumName: String?
    val artistId: Int
    val artistName: String
    val playCount: Int
    val explicit: Boolean
    val blocked: Boolean
    val videoId: Int?
}
