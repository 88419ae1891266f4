/*
 * Renders playlists in a LazyColumn, which composes only the rows in view, and turns a tap on a
 * row into a call of onClick with that row's playlist.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradanix.core_kmm.barlink.data.music.Playlist

/**
 * The user's playlists, one PlaylistItem row each, with dividers between rows. A tap hands that
 * row's playlist to onClick.
 */
@Composable
fun PlaylistListScreen(
    playlists: List<Playlist>,
    padding: PaddingValues,
    onClick: (Playlist) -> Unit
) {
    // The caller's padding goes on the content, not on the column, so rows scroll through it; the
    // 16 dp side margin is fixed.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = padding
    ) {
        // Index 0 gets no divider, so n playlists give n-1 dividers, each above its row; an empty
        // list draws nothing.
        itemsIndexed(playlists) { index, playlist ->
            if (index != 0) HorizontalDivider()
            PlaylistItem(playlist) { onClick(playlist) }
        }
    }
}
