package com.bradanix.core_kmm.barlink.data.music

/**
 * An item shown in the music lists: artist, album, song, video or playlist.
 */
sealed interface Music {
    val id: Int
    val title: String
    val subtitle: String
    val imageUrl: String
}
