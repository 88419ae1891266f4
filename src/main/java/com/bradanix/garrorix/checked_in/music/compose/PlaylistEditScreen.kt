/*
 * Renders a playlist editor with three parts: a header showing the current sort order and song
 * count, a song list the user can reorder by dragging, and a bottom row of cancel and save
 * buttons. The screen keeps a local copy of the manager's items and reseeds it whenever the
 * manager publishes a new list. Each drag move sends the new order to the manager first and then
 * replaces the local copy. The list is padded at the bottom by the measured height of the button
 * row, so its last rows are not hidden under the buttons.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.zIndex

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.DropDownWidget
import com.bradanix.garrorix.util.ui.AmiBlue
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.PlaylistManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.xsp

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

@Composable
internal fun PlaylistEditScreen(mgr: PlaylistManager, padding: PaddingValues) {
    val originalItems = mgr.items.current
    val list = mgr.rememberListAndLoadAtBottom()
    // Local copy, so a drag move shows at once; the LaunchedEffect below is keyed on originalItems
    // and overwrites it whenever the manager's list changes.
    var updatedItems by remember { mutableStateOf(originalItems) }
    LaunchedEffect(originalItems) {
        updatedItems = originalItems
    }
    // Moves one song, for example from 0 to 2 in [A, B, C, D]: removeAt(0) gives A and leaves [B,
    // C, D], then add(2, A) makes [B, C, A, D].
    val dragDropState = rememberReorderableLazyListState(list) { from, to ->
        val new = updatedItems.toMutableList()
        new.add(to.index, new.removeAt(from.index))
        mgr.updateSongList(new)
        updatedItems = new
    }
    Column(Modifier.fillMaxSize()) {
        PlaylistHeader(mgr)
        Box(
            Modifier
                .fillMaxSize()
                .padding(bottom = padding.calculateBottomPadding())
        ) {
            // Size of the button row, used to keep the list clear of it
            var headerSize by remember { mutableStateOf(Size.Zero) }
            // Needed to turn the measured pixel height of the button row into dp.
            val density = LocalDensity.current
            // Starts with Size.Zero, so on the first frame the list has no bottom padding until
            // the button row has been measured.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = with(density) { headerSize.height.toDp() }),
                state = list,
                contentPadding = PaddingValues(top = 8.dp),
            ) {
                // Read once, so the key lambda and the row content below both index the same list.
                val songs = updatedItems
                // Song ids are the row keys and also the ReorderableItem keys, so they must be
                // unique, since Compose lazy lists reject duplicate keys.
                items(songs.size, { songs[it].id }, { null }) { index ->
                    val song = songs[index]
                    ReorderableItem(dragDropState, song.id) { isDragging ->
                        val item = song as Music
                        // Remembered per manager and song, so the row gets the same click lambda
                        // across recompositions.
                        val click = remember(mgr, song) { musicEditAction(mgr, song) }
                        MusicImageItem(
                            music = item,
                            mode = MusicItemMode.Edit(click),
                            modifier = Modifier.longPressDraggableHandle()
                        )
                    }
                }
            }
            // Drawn over the bottom of the list; zIndex keeps it above the rows, and its measured
            // size feeds headerSize.
            Row(
                Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned {
                        headerSize = it.size.toSize()
                    }
                    .zIndex(10f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Equal weights give each button half of the row's width.
                ComposeButton(mgr.cancelBtn, modifier = Modifier.weight(1f))
                ComposeButton(mgr.saveBtn, modifier = Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun PlaylistHeader(mgr: PlaylistManager) {
    val sortType = mgr.sortType.current
    Row(
        Modifier
            .background(Color.Black.copy(alpha = 0.3F))
            .padding(horizontal = 16.dp)
            .height(82.dp)
            .fillMaxWidth(),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            // Builds the title from a string resource, filled with the display name of the current
            // sort type.
            Text(
                text = R.string.sortedByX.format(sortType.displayName),
                color = Color.White,
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = mgr.totalSongsMsg,
                style = TextStyle(
                    color = AmiBlue, fontSize = 14.xsp,
                    fontWeight = FontWeight(500),
                )
            )
        }
        val sortOption = mgr.sortOption
        // Shows the sort drop-down only when the manager offers sort options; a pick is passed to
        // onSortChanged.
        if (sortOption != null) {
            DropDownWidget(sortOption.types, R.drawable.sort.drawableRes) { mgr.onSortChanged(it) }
        }
    }
}

// Delete action of one row of the editor: takes that song out of the edited list.
private fun musicEditAction(mgr: PlaylistManager, song: Song): (Music) -> Unit = { mgr.removeSong(song) }
