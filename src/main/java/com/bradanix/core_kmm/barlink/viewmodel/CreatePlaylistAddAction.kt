/*
 * Adds the selected item to the given playlist under the handler's selectionCode; a null selection
 * adds nothing.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.Playlist

internal suspend fun MusicHandler.createPlaylistAddAction(
    playlist: Playlist,
    selection: MusicPlay?
) {
    selection?.also { addToPlaylist(playlist.id, it, selectionCode) }
}
