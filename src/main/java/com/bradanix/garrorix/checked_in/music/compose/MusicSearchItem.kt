/*
 * Renders one row of a music search list: artwork, a title with an optional explicit badge, a
 * subtitle and a trailing icon. The row dims itself for blocked songs by lowering the title's
 * alpha and darkening the artwork with a black tint derived from that same alpha. Clicks are wired
 * only when a callback is given, and passing null leaves the row inert without its horizontal
 * padding. A preview draws a blocked mock song with overlong text over a cropped background.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.UrlImage
import com.bradanix.garrorix.util.ui.mockSongs
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.MusicPlay
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.isTrue

/**
 * The type parameter lets the callback receive the caller's concrete Music subtype instead of the
 * base type.
 */
@Composable
fun <T : Music> MusicSearchItem(
    music: T,
    subtitle: String = music.subtitle,
    modifier: Modifier = Modifier,
    onClickItem: ((T) -> Unit)? = {},
) {
    // Chooses the trailing icon further down: an overflow menu icon for songs and a chevron for
    // everything else.
    val isSong = music is Song
    // Blocked songs are drawn dimmed
    val blocked = (music as? Song)?.blocked.isTrue()
    // Blocked gives 0.5 for the title and badge and a tint alpha of 1 - 0.5 = 0.5, while unblocked
    // gives 1 and a tint alpha of 0, so the tint has no visible effect.
    val alpha = if (blocked) 0.5f else 1f

    // The parameter is shadowed so that the click handling and padding are chained ahead of the
    // Row's own size and padding modifiers.
    var modifier = modifier
    if (onClickItem != null) {
        // The lambda is remembered against both the callback and the item, so recompositions reuse
        // it until either one changes.
        val clickAction = remember(onClickItem, music) { {
            onClickItem(music)
        } }
        // Because clickable comes before the horizontal padding, the touch area includes that
        // padding.
        modifier = modifier
            .clickable(onClick = clickAction)
            .padding(horizontal = 16.dp)
    }

    Row(
        modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        // The artwork is clipped to the shape the item supplies and has a default drawable as its
        // fallback.
        UrlImage(
            Modifier
                .padding(end = 10.dp)
                .size(55.dp)
                .clip(music.clipShape),
            music.imageUrl,
            fallback = R.drawable.music_default.drawableRes,
            colorFilter = ColorFilter.tint(
                color = Color.Black.copy(alpha = 1 - alpha),
                blendMode = BlendMode.Darken
            )
        )
        // A weight of 1 gives this column all the width left over after the artwork and the
        // trailing icon.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The intrinsic max width together with the title's weight keeps the badge beside the
            // title, and a long title is ellipsized before the badge.
            Row(
                Modifier.width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title gets two lines only when the subtitle is empty; by default the
                // subtitle is the item's own subtitle.
                Text(
                    music.title,
                    modifier = Modifier.weight(1f),
                    color = Color.White.copy(alpha = alpha),
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (subtitle.isNotEmpty()) 1 else 2
                )
                // The badge appears only for a MusicPlay whose explicit flag is true.
                if ((music as? MusicPlay)?.explicit.isTrue()) {
                    Image(
                        R.drawable.explicit.drawableRes,
                        contentDescription = R.string.explicit_.stringRes,
                        modifier = Modifier.padding(start = 2.dp),
                        alpha = alpha
                    )
                }
            }
            // The subtitle keeps a fixed grey and is not dimmed for blocked songs.
            Text(
                subtitle,
                modifier = Modifier.padding(top = 4.dp),
                color = R.color.amiSubtitleGrey.colorRes,
                fontSize = 14.xsp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Both icons carry the same start padding, so the text column's width is unaffected by
        // which icon is shown.
        if (isSong)
            Icon(
                Icons.Default.MoreVert, null,
                Modifier.padding(start = 16.dp)
            )
        else
            Icon(
                R.drawable.rightchevron.drawableRes, null,
                Modifier.padding(start = 16.dp)
            )
    }
}

@Preview
@Composable
private fun PreviewImageMusicItem() {
    // The background image is cropped to fill the safe drawing area, and the item is placed at its
    // top start.
    Box(
        Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .paint(
                R.drawable.bg_choose_venue.drawableRes,
                contentScale = ContentScale.Crop
            ), contentAlignment = Alignment.TopStart
    ) {
        MusicImageItem(
            mockSongs[1].copy(
                title = "This is dfjasklfjdsakfl;jdskal;fjdkls;afjkldsjfklfsjkdf ",
                subtitle = ";jdskal;fjdkls;afjkldsjfklfsjkdfafjkldsjfklfsjkdfafjkldsjfklfsjkdfs",
                blocked = true
            )
        )
    }
}
