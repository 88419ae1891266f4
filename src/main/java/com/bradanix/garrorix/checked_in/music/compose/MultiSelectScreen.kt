/*
 * Shows a multi-select song list: a top row that runs the select-all toggle's action and shows its
 * radio button, a lazy list of songs drawn by a caller-supplied lambda, and a play-selected button
 * floating at the bottom. The button reports its measured size into shared state, which becomes
 * the list's bottom content padding, so the padding lags one layout pass behind the button. A
 * preview places the screen over a cropped background image using a mock manager.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.RadioButton
import com.bradanix.garrorix.util.ui.mockMultiSelectManager
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.util.MultiSelectManager
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes

/**
 * By default each song is drawn as an image item in multi-select mode, checked when songsSelected
 * currently contains it, and a click goes to toggleSongSelected.
 */
@Composable
fun MultiSelectScreen(
    manager: MultiSelectManager,
    padding: PaddingValues,
    content: @Composable (Song) -> Unit = {
        MusicImageItem(
            music = it, mode = MusicItemMode.MultiSelect(
                manager.songsSelected.current.contains(it)
            ),
            onClickItem = manager::toggleSongSelected
        )
    },
) {
    // Holds the floating button's measured size in pixels. It starts at zero, so the list has no
    // extra bottom padding until the button is first positioned, and each new measurement changes
    // state and triggers recomposition.
    val height = remember { mutableStateOf(Size.Zero) }
    Column(modifier = Modifier.fillMaxSize()) {
        // The row's click passes the toggle to its own action, so the whole 82dp row acts as the
        // select-all control.
        Row(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable(onClick = { manager.selectAllToggle.action(manager.selectAllToggle) })
                .padding(start = 4.dp)
                .height(82.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            manager.selectAllToggle.RadioButton()
        }
        // Only the bottom inset of the given padding is applied here.
        Box(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = padding.calculateBottomPadding())
        ) {
            // The list shows songMgr's items and uses the list state returned by songMgr's helper.
            val items = manager.songMgr.items.current
            val state = manager.songMgr.rememberListAndLoadAtBottom()
            LazyColumn(
                state = state
                , modifier = Modifier
                , contentPadding = PaddingValues(
                    top = 8.dp,
                    // keeps the last rows visible above the floating button
                    bottom = with(LocalDensity.current) { height.value.height.toDp() }
                )
            ) {
                // Rows are given no keys, so they are identified by position.
                items(items) {
                    content(it)
                }
            }
                // Keying on the current selection discards and recreates the button's composition
                // whenever the selection changes, instead of reusing it.
                key(manager.songsSelected.current) {
                    ComposeButton(
                        manager.playSelectedButton, modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = 16.dp)
                            .onGloballyPositioned { height.value = it.size.toSize() }
                    )
                }
        }
    }
}

@Preview(name = "MultiSelectScreen")
@Composable
fun MultiSelectScreenPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .paint(
                R.drawable.bg_choose_venue.drawableRes,
                contentScale = ContentScale.Crop
            )
    ) {
        // With zero padding the preview adds no bottom inset.
        MultiSelectScreen(mockMultiSelectManager, PaddingValues(0.dp))
    }
}
