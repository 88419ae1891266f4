/*
 * Shows the music play queue from MusicHandler state. If a song is playing, it shows a title, that
 * song and, when one exists, the first network ad. A "next" header and a divider follow, then a
 * lazy list of upcoming songs, or a placeholder when the queue is empty. Taps on songs and on the
 * ad go back to MusicHandler. The divider's color is computed from the same list state the
 * LazyColumn scrolls.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.Ad
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Only the bottom inset of padding is read; its top and horizontal values are ignored.
 */
@Composable
fun QueueScreen(padding: PaddingValues) {
    // The song currently playing, if any
    val nowPlaying = MusicHandler.playQueue.current?.nowPlaying
    // Upcoming songs, falling back to an empty list when there is no queue
    val songs: List<Song> = MusicHandler.playQueue.current?.playQueue ?: emptyList()
    // This state is remembered across recompositions and is shared by the divider and the
    // LazyColumn, so both read the same scroll position.
    val state = rememberLazyListState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Display the "NOW PLAYING" item if available
        if (nowPlaying != null) {
            // The title and the now-playing item appear only when nowPlaying is non-null, so an
            // idle player shows just the queue section.
            Text(
                text = R.string.now_playing_title.stringRes,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = TextStyle(fontSize = 16.xsp, fontWeight = FontWeight.Bold)
            )
            // The trailing lambda is the click handler, so taps on the current song take the same
            // MusicHandler.onClickItem path as taps on queue rows.
            MusicImageItem(music = nowPlaying, mode = MusicItemMode.Queue) {
                MusicHandler.onClickItem(it)
            }
            // The ad lookup sits inside the now-playing branch, so no ad is shown while nothing
            // plays.
            val adMap = MusicHandler.adMap.current
            // Only the first Network ad is used; a missing key or an empty list gives null and
            // skips the widget.
            val ad = adMap[Ad.AdTypes.Network]?.firstOrNull()
            if (ad != null) {
                // Clipping comes after padding, so the rounded corners apply to the ad itself
                // rather than to the padded outer bounds.
                AdvertisementWidget(
                    ad = ad,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    onClick = {
                        MusicHandler.onClickAd(ad)
                    }
                )
            }
        }

        // Display the "NEXT" title and divider
        Text(
            text = R.string.play_queue_next.stringRes,
            modifier = Modifier
                .padding(bottom = 4.dp)
                .padding(horizontal = 16.dp),
            style = TextStyle(fontSize = 16.xsp, fontWeight = FontWeight.Medium)
        )

        // Divider alpha follows the list state
        HorizontalDivider(
            color = Color.White.copy(alpha = state.alpha)
        )

        // Queue list with paddingValues
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            state = state,
            contentPadding = PaddingValues(
                top = 4.dp,
                bottom = padding.calculateBottomPadding()
            )
        ) {
            // With no queue, songs falls back to an empty list, which lands in the else branch.
            if (songs.isNotEmpty()) {
                items(songs) { song ->
                    MusicImageItem(
                        music = song,
                        mode = MusicItemMode.Queue,
                        onClickItem = { clickedSong ->
                            MusicHandler.onClickItem(clickedSong)
                        }
                    )
                }
            } else {
                // The placeholder is a single list item, so it scrolls and is padded like song
                // rows.
                item {
                    Text(
                        "EMPTY",
                        textAlign = TextAlign.Center,
                        style = TextStyle(fontSize = 18.xsp, fontWeight = FontWeight.Medium)
                    )
                }
            }
            // This spacer is added after either branch, so it always ends the list.
            item {
                Spacer(Modifier.height(padding.calculateBottomPadding()))
            }
        }
    }
}
