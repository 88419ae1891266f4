/*
 * Builds the music main page as a column with a now-playing widget, a search bar, a divider, and a
 * scrolling list of ads and music rows. Every tap is passed to the MusicHandler, so this screen
 * does no navigation or state changes of its own. The caller owns the list state and the page
 * items.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.music.MainPageItem
import com.bradanix.garrorix.util.ui.SearchBar
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * The caller owns scrollState, so the list position survives recomposition and can also be read
 * outside this screen.
 */
@Composable
fun MusicMainScreen(
    handler: MusicHandler,
    scrollState: LazyListState,
    pageItems: List<MainPageItem>,
    padding: PaddingValues
){
    // When the queue has no current entry, current is null and the widget gets null for
    // nowPlaying. The queue can still be opened by tapping it.
    val current = handler.playQueue.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        //"Now Playing" Widget
        NowPlayingWidget(
            current?.nowPlaying
        ){
            // The tap goes to the queue even when nothing is playing.
            handler.onClickQueue()
        }

        //music search
        SearchBar(
            Modifier.padding(horizontal = 16.dp).padding(bottom = 4.dp)
                .noRippleClickable { handler.onClickSearch() },
            placeholder = R.string.search_for_music.stringRes,
        )

        //music rows and ads
        HorizontalDivider(color = Color.White.copy(alpha = scrollState.alpha))
        // Only the bottom inset of padding is applied, as content padding, so the last row can
        // scroll clear of anything drawn over the bottom edge. The other sides of padding are
        // ignored.
        LazyColumn(
            state = scrollState,
            contentPadding = PaddingValues(bottom = padding.calculateBottomPadding())
        ){
            items(
                pageItems
            ){ item ->
                when(item){
                    is MainPageItem.Advertisement -> {
                        // The padding comes before the clip, so the rounded corners apply to the
                        // ad itself and not to the space around it.
                        AdvertisementWidget(
                            ad = item.ad,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .clip(RoundedCornerShape(8.dp))
                        ){
                            // The tapped ad is handed back so the handler knows which one was
                            // chosen.
                            handler.onClickAd(item.ad)
                        }
                    }
                    is MainPageItem.Content -> {
                        // Tapping a tile opens that tile; tapping the header opens the whole row,
                        // both under the row's selection code.
                        MusicRowWidget(
                            imageUrl = item.holder.info.imageUrl,
                            title = item.holder.info.displayTitle,
                            music = item.holder.items,
                            scrollState = item.scrollState,
                            onClickItem = {
                                handler.onClickItem(it, item.holder.info.selectionCode)
                            },
                            onClickViewAll = {
                                handler.onClickViewAll(item.holder, item.holder.info.selectionCode)
                            }
                        )
                    }
                }

            }
        }
    }
}
