package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode

/**
 * Sends favorite changes to the server before applying them to the UI.
 */
internal suspend fun PurchaseHandler.requestFavoriteStatus(
    play: MusicPlay,
    newStatus: Boolean,
    pin: SelectionCode
) {
    val result = handler.processFailure(userMusicRepo.updateFavoriteStatus(play, newStatus, pin))
    // Local state changes only after the server update succeeds, so a failed request leaves the UI
    // and media untouched.
    result.doSuccess { applyFavoriteStatus(play, newStatus, pin) }
}
