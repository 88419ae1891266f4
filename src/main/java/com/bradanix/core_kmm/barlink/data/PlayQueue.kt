package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.barlink.data.music.Song

/**
 * The song now playing on the jukebox and the songs queued after it.
 */
data class PlayQueue(
    val nowPlaying: Song?,
    val playQueue: List<Song>?,
)
