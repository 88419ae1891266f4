/*
 * Renders a playlist entry in two layouts: a vertical tile with a 120 dp image above an optional
 * caption, and a clickable row with a 55 dp image beside a title. Both layouts branch on
 * playlist.id. The ids -2 and -1 get fixed artwork and strings from resources. Any other id passes
 * the playlist's album image URLs to ImageCollage. ImageCollage shows a fallback painter, a single
 * image or a two-by-two grid, depending on how many URLs it receives, and a preview renders it
 * with several inputs.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.UrlImage
import com.bradanix.garrorix.util.ui.mockSongs
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.asList

/**
 * The when expression both draws the 120 dp tile and yields the caption text, so each branch
 * decides its artwork and its label together.
 */
@Composable
fun HorizontalPlaylistItem(playlist: Playlist) {
    Column(
        modifier = Modifier
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null result suppresses the caption Text below; the -2 branch returns null because its
        // label is drawn inside the box instead.
        val nameOfFolder = when (playlist.id) {
            // "Create playlist" entry: no title below the tile
            -2 -> {
                // The border and the background take the same clipShape as the clip, so the
                // outline and the translucent fill follow the clipped corners.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .clip(playlist.clipShape)
                        .border(
                            1.dp,
                            Color.White.copy(alpha = .22f),
                            playlist.clipShape
                        )
                        .background(Color.White.copy(alpha = 0.07f)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = R.string.create_playlist.stringRes,
                        color = R.color.amiBlue.colorRes,
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
                null
            }
            // Favorites entry
            -1 -> {
                Image(
                    painter = R.drawable.myfavorites.drawableRes,
                    contentDescription = R.string.myFavorites.stringRes,
                    modifier = Modifier
                        .size(120.dp)
                        .clip(playlist.clipShape)
                )

                // The same string serves as the image's contentDescription and as the visible
                // caption.
                R.string.myFavorites.stringRes
            }
            else -> {

                ImageCollage(
                    playlist.albumImages.map { it.imageUrl },
                    R.drawable.empty_playlist.drawableRes,
                    120.dp,
                    playlist.clipShape
                )

                playlist.title
            }
        }
        // The caption is fixed at 120 dp, the tile width, so a long name ellipsizes on one line
        // instead of widening the column.
        nameOfFolder?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .width(120.dp),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontSize = 16.xsp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Picks a layout by URL count: with none, the fallback painter fills the square; with 1 to 3, only
 * the first URL is shown; with 4 or more, the first four fill a grid of two per row and any URLs
 * past four are dropped.
 */
@Composable
fun ImageCollage(
    imageUrls: List<String?>,
    fallback: Painter,
    size: Dp,
    shape: Shape
) {

    when {
        imageUrls.isEmpty() -> Image(
            modifier = Modifier
                .size(size)
                .clip(shape),
            painter = fallback,
            contentDescription = null
        )
        // The url parameter takes a non-null String, so a null first entry is converted with
        // orEmpty before it reaches UrlImage.
        imageUrls.size in 1..3 -> UrlImage(
            url = imageUrls.first().orEmpty(),
            modifier = Modifier
                .size(size)
                .clip(shape)
        )
        else -> {
            // 2x2 grid of the first four images
            FlowRow(
                modifier = Modifier.clip(shape),
                maxItemsInEachRow = 2
            ) {
                // The FlowRow has no size of its own; four cells of size / 2 wrapping two per row
                // make it size by size, e.g. 120 dp gives four 60 dp cells.
                imageUrls
                    .take(4)
                    .forEach {
                        UrlImage(
                            url = it.orEmpty(),
                            modifier = Modifier.size(size / 2)
                        )
                    }
            }
        }
    }
}

/**
 * Stacks collages at 55 dp to compare the empty-list fallback, a single image and the full mock
 * song list.
 */
@Preview
@Composable
fun PreviewImageCollage() {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        ImageCollage(
            emptyList<String>(),
            R.drawable.empty_playlist.drawableRes,
            55.dp,
            mockSongs.first().clipShape
        )

        // asList wraps one URL, so this collage takes the 1..3 branch and shows that one image.
        ImageCollage(
            mockSongs.first().imageUrl.asList(),
            R.drawable.empty_playlist.drawableRes,
            55.dp,
            mockSongs.first().clipShape
        )

        // Which branch this takes depends on how many entries mockSongs holds.
        ImageCollage(
            mockSongs.map { it.imageUrl },
            R.drawable.empty_playlist.drawableRes,
            55.dp,
            mockSongs.first().clipShape
        )
    }
}

/**
 * The whole row is the tap target through noRippleClickable, which forwards to onClickItem; unlike
 * the tile, every branch yields a non-null label.
 */
@Composable
fun PlaylistItem(
    playlist: Playlist,
    onClickItem: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .noRippleClickable { onClickItem() },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Unlike HorizontalPlaylistItem, the -2 entry here shows a drawable plus a visible label,
        // so the Text below never needs a null check.
        val nameOfFolder = when (playlist.id) {
            // "Create playlist" entry
            -2 -> {
                Image(
                    painter = R.drawable.newplaylist.drawableRes,
                    contentDescription = R.string.create_playlist.stringRes,
                    modifier = Modifier
                        .size(55.dp)
                        .clip(playlist.clipShape)
                )
                R.string.create_playlist.stringRes
            }
            // Favorites entry
            -1 -> {
                Image(
                    painter = R.drawable.myfavorites.drawableRes,
                    contentDescription = R.string.myFavorites.stringRes,
                    modifier = Modifier
                        .size(55.dp)
                        .clip(playlist.clipShape)
                )

                R.string.myFavorites.stringRes
            }
            else -> {
                ImageCollage(
                    playlist.albumImages.map { it.imageUrl },
                    R.drawable.empty_playlist.drawableRes,
                    55.dp,
                    playlist.clipShape
                )

                playlist.title
            }
        }

        // The start padding separates the title from the 55 dp image, and a title longer than two
        // lines ends in an ellipsis.
        Text(
            text = nameOfFolder,
            modifier = Modifier.padding(start = 12.dp),
            color = Color.White,
            fontWeight = FontWeight.Medium,
            fontSize = 16.xsp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

    }
}
