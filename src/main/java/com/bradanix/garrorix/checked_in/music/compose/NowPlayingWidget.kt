/*
 * Shows a now-playing strip on a translucent black band with a bold header that depends on whether
 * a song is given. With a song, a tappable row shows its artwork, its title and artist, and a
 * queue label, and tapping the row calls onClickQueue. Without one, a dimmed prompt to play music
 * appears instead.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.UrlImage
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * The bottom padding comes before background, so it leaves an untinted gap below the band, while
 * the later padding insets the content inside the tint.
 */
@Composable
fun NowPlayingWidget(song: Song?, onClickQueue: () -> Unit) = Column(
    Modifier
        .fillMaxWidth()
        .padding(bottom = 8.dp)
        .background(Color.Black.copy(alpha = 0.3f))
        .padding(horizontal = 16.dp, vertical = 8.dp),
    Arrangement.Top,
    Alignment.Start
) {
    Text(if (song != null) R.string.now_playing_title.stringRes else R.string.nothing_playing_title.stringRes, fontSize = 16.xsp, fontWeight = FontWeight.Bold)
    // also returns the non-null song, so the elvis fallback text runs only when song is null.
    song?.also {
        // with makes the padded modifier the receiver, so noRippleClickable chains onto it and the
        // result becomes the Row's modifier.
        with(Modifier.padding(top = 8.dp)) {
            noRippleClickable { onClickQueue() }
        }.let {
            Row(it, Arrangement.End, Alignment.CenterVertically) {
                UrlImage(
                    Modifier
                        .padding(end = 12.dp)
                        .size(26.dp)
                        .clip(CircleShape),
                    song.imageUrl
                )
                // weight(1f) gives this text the width left between the image and the queue label,
                // and basicMarquee scrolls it when it is too long.
                Text(
                    R.string.song_artist.format(song.title, song.artistName), Modifier.weight(1f).basicMarquee(),
                    fontSize = 15.xsp, fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
                Text(
                    R.string.bottomSheetViewQueue.stringRes, color = R.color.amiBlue.colorRes,
                    fontSize = 12.xsp, fontWeight = FontWeight.Medium
                )
            }
        }
    } ?: Text(R.string.play_some_music.stringRes, fontSize = 16.xsp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp), color = Color.White.copy(alpha = .8f))
}
