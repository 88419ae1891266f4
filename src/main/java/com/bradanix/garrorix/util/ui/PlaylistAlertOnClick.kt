package com.bradanix.garrorix.util.ui

import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.music.Playlist

// Click handler for one row of the playlist alert's list: hands that row's playlist to the alert.
class PlaylistAlertOnClick(
    private val alert: CustomAlert.PlaylistAlert,
    private val playlist: Playlist
) : () -> Unit {
    override fun invoke() = alert.onClickPlaylist(playlist)
}
