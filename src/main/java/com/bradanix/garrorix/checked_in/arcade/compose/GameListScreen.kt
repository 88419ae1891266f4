/*
 * Renders a pull-to-refresh list of games. An optional horizontal strip of recent games comes
 * first, then a vertical list of all games, and every game item reports taps through
 * onGameClicked. GameListScreen builds the lazy list. GameBox cards in the strip and GameRow
 * entries in the full list both hand the picture and the availability overlay to GameThumbnail,
 * which passes a tint fraction on to GameImage. A game whose canInteract is false is drawn at half
 * opacity, darkened, and labelled "Unavailable". The caller owns both scroll states and the
 * refreshing flag; this code only reads them and forwards refresh requests.
 */
package com.bradanix.garrorix.checked_in.arcade.compose

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ToImage
import com.bradanix.garrorix.util.ui.alpha
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.getImageDesc
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.LocaleHandler

import dev.icerock.moko.resources.desc.image.ImageDesc

import kotlin.collections.first

@Composable
@OptIn(
    ExperimentalMaterial3Api::class
)
/**
 * The screen holds no state of its own. Of padding, only the bottom value is used, and it becomes
 * the list's bottom content padding.
 */
fun GameListScreen(
    recentGames: List<Device.Game>,
    allGames: List<Device.Game>,
    scrollState: LazyListState,
    recentScrollState: LazyListState,

    isRefreshing: Boolean,
    padding: PaddingValues,

    pullToRefreshAction: () -> Unit,
    onGameClicked: (Device.Game) -> Unit
) {
    // The indicator follows isRefreshing alone, so after onRefresh fires the spinner stays until
    // the caller passes isRefreshing as false again.
    val pTRState = rememberPullToRefreshState()

    // The divider's white takes the opacity that the imported alpha extension derives from the
    // main list's scroll state.
    HorizontalDivider(color = Color.White.copy(scrollState.alpha))

    Scaffold(containerColor = Color.Transparent) { scaffoldPadding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { pullToRefreshAction() },
            state = pTRState
        ) {
            LazyColumn(
                state = scrollState,
                contentPadding = PaddingValues(top = 16.dp, bottom = padding.calculateBottomPadding()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // With no recent games, the strip is replaced by a single heading item, so the
                // list always opens with one heading before "All Games".
                if (recentGames.isNotEmpty()) {
                    item {
                        Text(
                            text = "My Recents",
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 23.xsp,
                            fontWeight = FontWeight(700)
                        )
                    }

                    item {
                        LazyRow(
                            state = recentScrollState,
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Each item reads its game by position, and the click lambda captures
                            // that game, so a tap reports the game shown at that index when the
                            // item was composed.
                            items(recentGames.size) {
                                val game = recentGames[it]
                                GameBox(game, Modifier.clickable { onGameClicked(game) })
                            }
                        }
                    }
                } else {
                    item {
                        Text(
                            text = "Get My Recents",
                            modifier = Modifier.padding(horizontal = 16.dp),
                            fontSize = 23.xsp,
                            fontWeight = FontWeight(700)
                        )
                    }
                }

                item {
                    Text(
                        text = "All Games",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        fontSize = 21.xsp,
                        fontWeight = FontWeight(700)
                    )
                }

                items(allGames.size) {
                    val game = allGames[it]
                    // clickable comes before padding in the chain, so the tap area includes the 16
                    // dp horizontal and 4 dp vertical padding.
                    GameRow(game, Modifier.clickable { onGameClicked(game) }.padding(horizontal = 16.dp, vertical = 4.dp))
                }
            }
        }
    }
}

@Composable
fun GameBox(game: Device.Game, modifier: Modifier) {
    // This one fraction fades both text lines and also sets the picture's darkening. For example,
    // 0.5 here gives GameImage a black filter at alpha 0.5.
    val alpha = if (game.canInteract) 1f else 0.5f

    Card(
        modifier = modifier
            .width(120.dp)
            .height(180.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.05f))
    ) {
        // The thumbnail spans the full 120 dp card width, and the text column below gets whatever
        // is left of the 180 dp height.
        GameThumbnail(game, alpha, Modifier.fillMaxWidth())

        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Bottom
        ) {
            // weight(1f) makes the name absorb the column's spare height, which pushes the price
            // to the card's bottom edge.
            Text(
                text = game.deviceName,
                modifier = Modifier.weight(1f),
                fontSize = 12.xsp,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha)
            )

            // Only the first pricing entry is shown; first() throws on an empty pricing list, so
            // every game passed here needs at least one entry.
            Text(
                text = LocaleHandler.displayMoney(game.pricing.first().price, game.currency, true, true),
                fontSize = 13.xsp,
                fontWeight = FontWeight.Medium,
                color = R.color.amiBLPrimaryBlue.colorRes.copy(alpha)
            )
        }
    }
}

@Composable
fun GameRow(game: Device.Game, modifier: Modifier) {
    val alpha = if (game.canInteract) 1f else 0.5f

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The size is set before the clip, so the rounded 16 dp corners are cut from the fixed 80
        // dp square.
        GameThumbnail(
            game,
            alpha,
            Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(16.dp))
        )

        // weight(1f) gives the text column all the row width the thumbnail does not use.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = game.deviceName,
                fontSize = 19.xsp,
                color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha)
            )

            // The price is formatted the same way as in GameBox, with the same non-empty pricing
            // requirement, but in a larger font.
            Text(
                text = LocaleHandler.displayMoney(game.pricing.first().price, game.currency, true, true),
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
                color = R.color.amiBLPrimaryBlue.colorRes.copy(alpha)
            )
        }
    }
}

@Composable
fun GameThumbnail(game: Device.Game, tint: Float, modifier: Modifier) {
    Box(contentAlignment = Alignment.Center) {
        // The Box centres its children and stacks them in order, so the unavailable label is drawn
        // on top of the image.
        GameImage(game.getImageDesc(), tint, modifier)

        if (!game.canInteract)
            UnavailableCard()
    }
}

@Composable
fun GameImage(gameImage: ImageDesc?, tint: Float = 1f, modifier: Modifier) {
    // The filter colour is black with alpha 1 - tint. A tint of 1 gives fully transparent black,
    // which leaves the image unchanged. A tint of 0.5 gives half-transparent black with Darken
    // blending, which dims the image.
    gameImage.ToImage(
        modifier = modifier,
        colorFilter = ColorFilter.tint(Color.Black.copy(1 - tint), BlendMode.Darken),
        scale = ContentScale.FillWidth
    )
}

@Composable
fun UnavailableCard() {
    // The grey background is only 65% opaque, so some of the darkened thumbnail still shows behind
    // the label.
    Card(
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(R.color.amiSubtitleGrey.colorRes.copy(0.65f))
    ) {
        Text(
            text = "Unavailable",
            modifier = Modifier.padding(horizontal = 2.dp, vertical = 1.dp),
            fontSize = 16.xsp,
            fontWeight = FontWeight.Medium)
    }
}
