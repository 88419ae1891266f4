/*
 * Forwards a play click from the playlist details list to the given handler's onClickPlay.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay

internal class PlaylistDetailsPlayClick(private val handler: MusicHandler) : (MusicPlay) -> Unit {
    override fun invoke(play: MusicPlay) {
        handler.onClickPlay(play)
    }
}
