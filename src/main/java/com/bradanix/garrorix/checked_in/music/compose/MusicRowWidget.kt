/*
 * Renders a horizontal music shelf: an optional banner image, a header with a bold title and a
 * "view all" link, then a lazily composed row of tiles. MusicRowWidget trims the incoming list and
 * picks a tile for each item by its runtime type: circular tiles for artists and venue playlists,
 * cards for songs, videos and albums, square tiles for featured playlists and
 * HorizontalPlaylistItem for playlists. Every tile is wrapped in a ripple-free click target that
 * hands the item back through onClickItem. The caller's LazyListState keeps the row's scroll
 * position.
 */
package com.bradanix.garrorix.checked_in.music.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.UrlImage
import com.bradanix.core_kmm.barlink.data.music.Album
import com.bradanix.core_kmm.barlink.data.music.Artist
import com.bradanix.core_kmm.barlink.data.music.FeaturedPlaylist
import com.bradanix.core_kmm.barlink.data.music.Music
import com.bradanix.core_kmm.barlink.data.music.Playlist
import com.bradanix.core_kmm.barlink.data.music.Song
import com.bradanix.core_kmm.barlink.data.music.VenuePlaylist
import com.bradanix.core_kmm.barlink.data.music.Video
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * The shelf's content depends only on its parameters, and the caller handles both callbacks. An
 * empty music list composes the header and an empty row without failing, because firstOrNull()
 * returns null and the list falls through to take(10).
 */
@Composable
fun MusicRowWidget(
    imageUrl: String? = null,
    title: String,
    music: List<Music>,
    scrollState: LazyListState,
    onClickItem: (Music) -> Unit,
    onClickViewAll: () -> Unit
) {

    Column(modifier = Modifier.padding(top = 16.dp)) {
        // The banner appears only for a non-null, non-empty URL. It is stretched to the full width
        // less 16dp padding on each side, at a fixed height of 62dp.
        if (!imageUrl.isNullOrEmpty()) {
            UrlImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(62.dp),
                url = imageUrl,
                contentScale = ContentScale.FillWidth,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the link does not use, so a long title
            // wraps instead of pushing "view all" out of the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                fontSize = 18.xsp
            )

            // The link has a single line and calls onClickViewAll directly, with no ripple
            // feedback.
            Text(
                text = R.string.view_all.stringRes,
                modifier = Modifier.noRippleClickable(onClickViewAll),
                fontWeight = FontWeight.Medium,
                fontSize = 16.xsp,
                color = R.color.amiViewAll.colorRes,
                maxLines = 1
            )

        }

        // scrollState belongs to the caller, so the row's scroll position lasts as long as that
        // state object does.
        LazyRow(
            state = scrollState,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(horizontal = 16.dp)
        ) {

            // Playlist rows show at most nine entries and always keep the last one
            val list = if (music.firstOrNull() is Playlist) {
                // Only the first element's type picks this branch, and last() cannot throw here
                // because a Playlist first element means the list is non-empty. With 15 items,
                // dropLast(1) leaves 14 and take(9) keeps items 0 to 8, so the row shows those
                // nine plus item 14, ten tiles in all. With 5 items, all five are kept in order.
                music.dropLast(1).take(9) + music.last()
            } else {
                // Lists that do not start with a Playlist show their first ten items as they are.
                // A shorter list is shown whole.
                music.take(10)
            }

            // No key is given, so items are tracked by their position in the trimmed list.
            items(list) {
                Box(modifier = Modifier.noRippleClickable { onClickItem(it) }) {
                    // The branches are tested in order and the first matching type wins. An item
                    // of any other Music type leaves the Box empty, but it still takes clicks.
                    when (it) {
                        is Artist, is VenuePlaylist -> {
                            CircleItem(
                                imageUrl = it.imageUrl,
                                title = it.title,
                                subtitle = it.subtitle
                            )
                        }
                        is Song -> {
                            CardItem(
                                imageUrl = it.imageUrl,
                                title = it.title,
                                subtitle = it.subtitle,
                                explicit = it.explicit
                            )
                        }
                        is Video -> {
                            CardItem(
                                imageUrl = it.imageUrl,
                                title = it.title,
                                subtitle = it.subtitle,
                                explicit = it.explicit
                            )
                        }
                        is Album -> {
                            // Album tiles never show the explicit badge, whatever the album holds.
                            CardItem(
                                imageUrl = it.imageUrl,
                                title = it.title,
                                subtitle = it.subtitle,
                                explicit = false
                            )
                        }
                        is FeaturedPlaylist -> {
                            SquareItem(
                                imageUrl = it.imageUrl,
                                title = it.title
                            )
                        }
                        is Playlist -> {
                            HorizontalPlaylistItem(playlist = it)
                        }
                    }
                }
            }
        }

    }
}

/**
 * The tile is 80dp wide with an 80dp circular image, and music_default is drawn when the URL
 * cannot be shown. The subtitle defaults to empty, which lets the title use two lines.
 */
@Composable
fun CircleItem(imageUrl: String, title: String, subtitle: String = "") {
    Column(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .width(80.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UrlImage(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(80.dp)
                .clip(CircleShape),
            url = imageUrl,
            fallback = R.drawable.music_default.drawableRes
        )

        // The invisible "\n" text reserves the same height for every title
        Box {
            // With a subtitle the title is cut to one ellipsized line, and without one it may take
            // two.
            Text(
                text = title,
                textAlign = TextAlign.Center,
                fontSize = 14.xsp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (subtitle.isNotEmpty()) 1 else 2
            )

            // A Box is as tall as its tallest child. This newline text uses the same font and
            // maxLines as the title, so it fills one or two line heights and the caption area
            // keeps that height even for a short title.
            Text(
                text = "\n",
                textAlign = TextAlign.Center,
                fontSize = 14.xsp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (subtitle.isNotEmpty()) 1 else 2
            )
        }

        // The subtitle is always composed, even when empty, and is cut to one ellipsized line in
        // the subtitle colour.
        Text(
            text = subtitle,
            textAlign = TextAlign.Center,
            fontSize = 12.xsp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = R.color.amiSubtitleWhite.colorRes
        )
    }
}

/**
 * The tile is 112dp wide with a square 112dp image and the same fallback drawable, and it shows
 * only a title.
 */
@Composable
fun SquareItem(imageUrl: String, title: String) {
    Column(
        modifier = Modifier
            .padding(horizontal = 2.dp)
            .width(112.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UrlImage(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .size(112.dp),
            url = imageUrl,
            fallback = R.drawable.music_default.drawableRes
        )

        // The invisible "\n" text reserves the same height for every title
        Box {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // This fixes the title area at two 16sp line heights, so short and long titles end at
            // the same baseline.
            Text(
                text = "\n",
                textAlign = TextAlign.Center,
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * The card is 120dp wide, and its background is the horizontalMusicBackground colour at half
 * opacity.
 */
@Composable
fun CardItem(imageUrl: String, title: String, subtitle: String, explicit: Boolean) {
    Card(
        modifier = Modifier.width(120.dp),
        colors = CardDefaults.cardColors(
            containerColor = R.color.horizontalMusicBackground.colorRes
                .copy(alpha = 0.5f)
        )
    ) {

        // Box stacks its children, so the badge added after the image is drawn over the image's
        // top-left corner, inset by 8dp.
        Box {
            UrlImage(
                modifier = Modifier.size(120.dp),
                url = imageUrl,
                fallback = R.drawable.music_default.drawableRes
            )

            if (explicit) {
                // The badge's content description comes from a string resource, so accessibility
                // services can announce it.
                Image(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(16.dp),
                    painter = R.drawable.explicit.drawableRes,
                    contentDescription = R.string.explicit_.stringRes
                )
            }
        }

        // The title and subtitle each stay on one ellipsized line, so every card in the row keeps
        // the same height.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(top = 10.dp),
            fontSize = 12.xsp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Text(
            text = subtitle,
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .padding(bottom = 4.dp),
            fontSize = 10.xsp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = R.color.amiSubtitleWhite.colorRes
        )
    }
}
