/*
 * Renders one lazy-list row of a playlist alert, with a divider above every row except the first.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.bradanix.garrorix.checked_in.music.compose.PlaylistItem
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.music.Playlist

@Composable
fun LazyItemScope.PlaylistAlertItem(
    index: Int,
    items: List<Any?>,
    alert: CustomAlert.PlaylistAlert
) {
    val playlist = items[index] as Playlist
    if (index != 0) {
        HorizontalDivider()
    }
    // Keyed on alert and playlist, so the click action is recreated only when one of them changes.
    val action = remember(alert, playlist) { PlaylistAlertOnClick(alert, playlist) }
    PlaylistItem(playlist, action)
}
