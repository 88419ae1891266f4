package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.SelectionCode

/**
 * Reflects favorite changes in the UI and the media layer after the server persists them.
 */
internal fun PurchaseHandler.applyFavoriteStatus(
    play: MusicPlay,
    newStatus: Boolean,
    pin: SelectionCode
) {
    // onClose runs only when the status becomes false, before the button and media layer are
    // updated.
    if (!newStatus) onClose()
    updateFavoriteButton(play, newStatus, pin)
    MusicHandler.updateFavoriteStatus(play, newStatus)
}
