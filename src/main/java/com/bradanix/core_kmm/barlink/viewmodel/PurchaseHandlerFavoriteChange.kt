/*
 * Refreshes the favorite button with the handler's code, but only for a non-null play that was
 * played.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay

internal fun PurchaseHandler.favoriteChange(play: MusicPlay?, played: Boolean) {
    if (played && play != null) updateFavoriteButton(play, played, code)
}
