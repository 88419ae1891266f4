/*
 * Draws one row of a music list: a leading control chosen by `MusicItemMode`, artwork, a title
 * with an optional subtitle, and one trailing icon. Casting the item to `Song` or `MusicPlay`
 * decides the blocked dimming, the track or rank number, the explicit badge and the video icon.
 * The mode decides the leading slot, whether artwork and subtitle appear, and which trailing icon
 * wins. A preview shows the row over a background with overlong text.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.mockSongs
import com.bradanix.garrorix.util.ui.AmiLightBlue
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.viewmodel.MusicHandler
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.garrorix.util.ui.UrlImage

/**
 * Generic in `T` so that `onClickItem` gets back the same concrete type the caller passed in.
 * Items that are not `Song`s skip every song-only element.
 */
@Composable
fun <T : Music> MusicImageItem(
    music: T,
    subtitle: String = music.subtitle,
    mode: MusicItemMode = MusicItemMode.Normal,
    modifier: Modifier = Modifier,
    onClickItem: ((T) -> Unit)? = null,
) {
    val song = music as? Song
    val isBlocked = song?.blocked.isTrue()
    // Blocked songs are drawn dimmed
    val alpha = if (isBlocked) .5f else 1f
    // Without `onClickItem` the row is not clickable and gets no 16dp side padding. Because
    // `clickable` comes before `padding`, the tap area includes that padding.
    val itemModifier = onClickItem?.let { onClick ->
        modifier
            .clickable {
                // Passes the original typed `music`, not the `song` cast, so the callback keeps
                // type `T`.
                onClick.invoke(music)
            }
            .padding(horizontal = 16.dp)
    } ?: modifier
    Row(
        modifier = itemModifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `Edit` and `MultiSelect` carry data, so they are matched with `is`. `Track` and `Ranked`
        // are compared as single objects. `Normal`, `Queue` and any other mode leave the leading
        // slot empty.
        when (mode) {
            is MusicItemMode.Edit -> {
                Image(
                    painter = R.drawable.ic_delete.drawableRes,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .noRippleClickable {
                            // The delete icon has its own ripple-free click, separate from the
                            // row's `onClickItem`.
                            mode.onClickDelete(music)
                        },
                    contentScale = ContentScale.Fit,
                )
            }

            is MusicItemMode.MultiSelect -> {
                val isSelected = mode.isSelected
                // With `onClick` null the radio button only shows `mode.isSelected`. Toggling has
                // to happen through the row click.
                RadioButton(
                    isSelected,
                    onClick = null,
                    modifier = Modifier.padding(end = 16.dp),
                    colors = RadioButtonDefaults.colors(
                        Color.White.copy(alpha = .8f)
                    )
                )
            }

            MusicItemMode.Track -> {
                // In `Track` mode a non-`Song` item shows no number at all.
                song?.run {
                    Text(
                        text = "$trackNum",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .padding(end = 12.dp),
                        color = Color.White,
                        fontSize = 14.xsp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // The rank uses larger 24sp text than the 14sp track number.
            MusicItemMode.Ranked -> {
                song?.run {
                    Text(
                        text = "$rank",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .padding(end = 12.dp),
                        color = Color.White,
                        fontSize = 24.xsp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            else -> {}
        }
        // `Track` mode drops both the artwork and the subtitle, leaving the number, title and
        // trailing icon.
        if (mode != MusicItemMode.Track) {
            UrlImage(
                url = music.imageUrl,
                fallback = R.drawable.music_default.drawableRes,
                colorFilter = ColorFilter.tint(Color.Black.copy(alpha = 1 - alpha), BlendMode.Darken),
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(55.dp)
                    .clip(music.clipShape),
            )
        }
        // `weight(1f)` gives the text column the space left after the fixed-size elements, which
        // keeps the trailing icon pinned to the end.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The title has `weight(1f)` inside this row, so the explicit badge sits right after
            // the title. A long title ellipsizes instead of pushing the badge out.
            Row(
                modifier = Modifier
                    .width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = music.title,
                    modifier = Modifier.weight(1f),
                    color = Color.White.copy(alpha = alpha),
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (subtitle.isNullOrEmpty()) 2 else 1
                )
                // Only `MusicPlay` items carry the explicit flag; for any other type the check
                // fails and no badge is drawn.
                if ((music as? MusicPlay)?.explicit.isTrue()) {
                    Image(
                        painter = R.drawable.explicit.drawableRes,
                        contentDescription = R.string.explicit_.stringRes,
                        modifier = Modifier.padding(start = 2.dp),
                        alpha = alpha,
                    )
                }
            }
            // Keeps this check in step with the title's `maxLines` choice. In `Track` mode the
            // subtitle stays hidden even when it is non-empty.
            if (!subtitle.isNullOrEmpty() && mode != MusicItemMode.Track) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 4.dp),
                    color = AmiLightBlue.copy(alpha = alpha),
                    fontSize = 16.xsp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The trailing slot shows at most one icon, checked in this order: the `Edit` menu handle,
        // then the lock for blocked songs, then the video icon.
        if (mode is MusicItemMode.Edit) {
            Image(
                painter = R.drawable.ic_menu.drawableRes,
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp),
                contentScale = ContentScale.Fit,
            )
        } else if (isBlocked) {
            Icon(
                painter = R.drawable.songlocked.drawableRes,
                contentDescription = R.string.blocked.stringRes,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp),
                tint = Color.White.copy(alpha = alpha)
            )
        } else if (MusicHandler.musicDevice?.canPlayVideo.isTrue() && mode != MusicItemMode.Queue) {
            // Drawn only when the song has a non-null `video`.
            song?.video?.run {
                Image(
                    painter = R.drawable.ic_video.drawableRes,
                    contentDescription = R.string.video.stringRes,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(24.dp),
                )
            }
        }
    }
}

/**
 * Passes overlong artist and title strings to check ellipsis and wrapping against the venue
 * background.
 */
@Preview
@Composable
private fun PreviewImageMusicItem() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .paint(painter = R.drawable.bg_choose_venue.drawableRes, contentScale = ContentScale.Crop),
        contentAlignment = Alignment.TopStart
    ) {
        MusicImageItem(
            music = mockSongs[1].copy(
                artistName = "This is dfjasklfjdsakfl;jdskal;fjdkls;afjkldsjfklfsjkdf ",
                title = ";jdskal;fjdkls;afjkldsjfklfsjkdfafjkldsjfklfsjkdfafjkldsjfklfsjkdfs",
            ),
        )
    }
}
