/*
 * Compose helpers for music lists: a clip shape per item type, and a list state tied to an
 * ItemManager. The state restores and saves its scroll position through the manager's holder, and
 * it asks for the next page when atPageBottom's derived flag turns true.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.barlink.util.ItemManager

val Music.clipShape: RoundedCornerShape
    @Composable
    get() {
        return when (this) {
            is Song, is Album, is FeaturedPlaylist, is Playlist, is Video -> RoundedCornerShape(12.dp)
            is Artist, is VenuePlaylist -> CircleShape
        }
    }

@Composable
fun ItemManager<*, *>.rememberListAndLoadAtBottom(): LazyListState {
    // Starting from the saved index lets a recreated list resume where it was.
    val state = rememberLazyListState(holder.firstVisibleIndex)
    val shouldLoadNextPage by remember { atPageBottom(state) }
    // This is keyed on the Boolean, so nextPage runs each time the flag flips to true, not on
    // every scroll frame.
    LaunchedEffect(shouldLoadNextPage) {
        if (shouldLoadNextPage)
            nextPage()
    }
    val firstVisibleIndex by remember {
        derivedStateOf { state.firstVisibleItemIndex }
    }
    LaunchedEffect(firstVisibleIndex) {
        holder.firstVisibleIndex = firstVisibleIndex
    }
    return state
}

// True once the last visible item has reached the final screenful of items
fun atPageBottom(listState: LazyListState): State<Boolean> = derivedStateOf {
    val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
    lastVisibleItem?.let {
        // With 20 items and 5 visible, the threshold is 15. When there are no more items than
        // visible ones, the floor of 1 means a lone item at index 0 stays false.
        it.index >= (listState.layoutInfo.totalItemsCount - listState.layoutInfo.visibleItemsInfo.size).coerceAtLeast(1)
    } ?: false
}
