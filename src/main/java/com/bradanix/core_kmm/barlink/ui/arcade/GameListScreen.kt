/*
 * Draws a pull-to-refresh list of arcade games: an optional horizontal strip of recently played
 * games, then a vertical list of all games. Each entry shows a thumbnail, the device name and the
 * first price. Games whose canInteract is false are drawn at half alpha, with a darkened image and
 * an "UNAVAILABLE" label on top. A pull sets a local refreshing flag, which brings a one-shot
 * effect into composition; that effect calls the caller's refresh action and then clears the flag.
 * Thumbnails come either from a drawable resource or from a URL loaded through Coil.
 */
package com.bradanix.core_kmm.barlink.ui.arcade

import android.os.Build
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.getImageDesc
import com.bradanix.core_kmm.shared.ui.toColor
import com.bradanix.core_kmm.shared.util.LocaleHandler
import dev.icerock.moko.resources.compose.localized
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.desc.image.ImageDesc
import dev.icerock.moko.resources.desc.image.ImageDescResource
import dev.icerock.moko.resources.desc.image.ImageDescUrl

/**
 * The opt-in covers rememberPullToRefreshState and PullToRefreshBox, which material3 marks as
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameListScreen(recentGames: List<Device.Game>,
                   allGames: List<Device.Game>,
                   pullToRefreshAction: () -> Unit,
                   onGameClicked: (Device.Game) -> Unit) {
    // Remembered across recompositions so the indicator keeps its pull offset while the list
    // recomposes.
    val state = rememberPullToRefreshState()
    // Goes false to true only through onRefresh, and back to false only after pullToRefreshAction
    // returns inside the effect below.
    var isRefreshing by remember { mutableStateOf(false) }
    if (isRefreshing) {
        // Runs only while a refresh is in progress. pullToRefreshAction is not a suspend function,
        // so the refresh ends as soon as it returns, not when new data arrives.
        LaunchedEffect(true) {
            // The effect's key is constant, so it launches once each time this branch enters
            // composition. Recomposing while isRefreshing stays true does not call the action
            // again.
            pullToRefreshAction()
            Log.d("RGF", "games list is called")
            // Clearing the flag hides the indicator and removes the effect from composition, so
            // the next pull launches a new one.
            isRefreshing = false
        }
    }
    Scaffold {
        // A pull at the top of the list starts the refresh; the indicator draws on top of the list.
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = { isRefreshing = true }, state = state) {
            // The 16dp spacing is added between every item, spacers included. The leading 16dp
            // spacer therefore puts the first header 32dp below the top.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                item { Spacer(modifier = Modifier.height(16.dp)) }
                // When recentGames is empty, both its header and its strip are left out. The "all
                // games" header below is shown even when allGames is empty.
                if (recentGames.isNotEmpty()) {
                    item {
                        ListHeader(SharedRes.strings.arcade_games_recently_played.desc().localized())
                    }
                    // Horizontal strip of recently played games inside a single list item
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // With the row's 16dp spacing, this spacer puts the first box 32dp
                            // from the start edge. The trailing 8dp spacer leaves 24dp after the
                            // last box.
                            item { Spacer(modifier = Modifier.width(16.dp)) }
                            // Items are keyed by position because no key is passed.
                            items(recentGames) {
                                GameBox(
                                    it,
                                    Modifier.clickable { onGameClicked(it) }
                                )
                            }
                            item { Spacer(modifier = Modifier.width(8.dp)) }
                        }
                    }
                }
                item {
                    ListHeader(SharedRes.strings.arcade_games_all.desc().localized())
                }
                // clickable comes before padding, so the touch and ripple area includes the 16dp
                // and 4dp padding around each row.
                items(allGames) {
                    GameRow(
                        it,
                        Modifier
                            .clickable { onGameClicked(it) }
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                    )
                }
                // With the 16dp item spacing, this leaves 88dp of empty space after the last row.
                item { Spacer(modifier = Modifier.height(72.dp)) }
            }
        }

    }
}

/**
 * A fixed 120dp by 180dp card. The full-width thumbnail sits on top, and below it the name takes
 * the leftover height so the price sits at the bottom. game.pricing must be non-empty, because
 * first() throws otherwise.
 */
@Composable
fun GameBox(game: Device.Game, modifier: Modifier) {
    // Used as alpha for the card and text colors, and passed on so the image is darkened. For
    // example, 0.5 makes the image filter half-opaque black.
    val tint = if (game.canInteract) 1f else 0.5f
    Card(
        modifier = modifier
            .width(120.dp)
            .height(180.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.inverseSurface.copy(alpha = tint),
        )
    ) {
        GameThumbnail(
            game,
            tint,
            modifier = Modifier.fillMaxWidth(),
        )
        // Arrangement.Bottom has little effect here because the weighted name text fills the free
        // space; the weight is what pins the price to the bottom.
        Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
            Text(
                text = game.deviceName,
                modifier = Modifier.weight(1f), // Takes remaining space
                color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = tint),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 14.sp
            )
            Text(
                text = LocaleHandler.displayMoney(game.pricing.first().price, game.currency, true, true),
                color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current).copy(alpha = tint),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * An 80dp square thumbnail with 16dp rounded corners, followed by a column weighted to fill the
 * rest of the row. It uses the same tint rule and the same first-price requirement as GameBox.
 */
@Composable
fun GameRow(game: Device.Game, modifier: Modifier) {
    val tint = if (game.canInteract) 1f else 0.5f
    Row(modifier = modifier, horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        GameThumbnail(
            game,
            tint,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(16.dp))
        )
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 19sp text versus 11sp in GameBox, since rows have the full width to use.
            Text(
                text = game.deviceName,
                color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = tint),
                fontSize = 19.sp
            )
            Text(
                text = LocaleHandler.displayMoney(game.pricing.first().price, game.currency, true, true),
                color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current).copy(alpha = tint),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun GameThumbnail(game: Device.Game, tint: Float, modifier: Modifier) {
    // The modifier is applied to the image, not the Box, so the centered label is placed over the
    // image's own bounds.
    Box(contentAlignment = Alignment.Center) {
        GameImage(game.getImageDesc(), tint, modifier)
        if (!game.canInteract) {
            UnavailableCard()
        }
    }
}

// Darkens the image as tint drops below 1
@Composable
fun GameImage(gameImage: ImageDesc?, tint: Float = 1f, modifier: Modifier) {
    // With tint 1 the black is fully transparent and the image is unchanged. With tint 0.5 the
    // black is half opaque and darkens every pixel.
    val darkenColorFilter = ColorFilter.tint(Color.Black.copy(alpha = 1-tint), BlendMode.Darken)

    // A null image draws nothing, and so does any ImageDesc that is neither a resource nor a URL.
    if (gameImage != null) {
        if (gameImage is ImageDescResource) {
            // Resource images load synchronously by drawable id and scale with Fit, so the whole
            // image stays visible.
            Image(
                painter = painterResource(gameImage.resource.drawableResId),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Fit,
                colorFilter = darkenColorFilter,
            )
        } else if (gameImage is ImageDescUrl) {
            // Adds an animated-image decoder so GIF URLs play. ImageDecoderDecoder relies on the
            // platform ImageDecoder, available from API 28; older devices fall back to GifDecoder.
            val imageLoader = ImageLoader.Builder(LocalContext.current)
                .components {
                    if (Build.VERSION.SDK_INT >= 28) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()

            // Loads asynchronously, so the slot stays empty until the image arrives. FillWidth
            // scales the image to the modifier's width, unlike the Fit used for resources.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(gameImage.url)
                    .build(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = modifier,
                contentScale = ContentScale.FillWidth,
                colorFilter = darkenColorFilter,
            )
        }
    }
}

@Composable
fun UnavailableCard() {
    // A small badge with 6dp corners. Its background is the subtitle grey at 65% alpha, so the
    // image shows faintly through it.
    val shape = RoundedCornerShape(6.dp)
    Card(
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = (SharedRes.colors.amiSubtitleGrey.toColor(LocalContext.current)).copy(alpha = 0.65f),
        )
    ) {
        // White bold 8sp text, so the label stays readable over both dark and light images.
        Text(
            text = "UNAVAILABLE",
            modifier = Modifier.padding(5.dp, 5.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            fontSize = 8.sp,
        )
    }
}
