/*
 * Forwards a play click from a playlist list to the given handler's onClickPlay.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay

internal class PlaylistPlayClick(private val handler: MusicHandler) : (MusicPlay) -> Unit {
    override fun invoke(musicPlay: MusicPlay) {
        handler.onClickPlay(musicPlay)
    }
}
