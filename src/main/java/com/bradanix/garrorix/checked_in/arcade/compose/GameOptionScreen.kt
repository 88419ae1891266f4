/*
 * Shows a game's pricing options as selectable cards over a header image that fades out, with the
 * screen title above the cards and the screen's buttons below them. GameOptionScreen does not keep
 * any selection state of its own. It draws whatever selectedIndex it is given and reports each tap
 * as that option's index in game.pricing through onSelectionChanged, so the caller must store the
 * index and recompose. OptionBox draws one card; only the selected card gets a gradient behind its
 * title and price.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.bradanix.garrorix.checked_in.arcade.compose

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.GamePricing
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.angledGradientBackground
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.util.LocaleHandler

/**
 * Only the bottom inset of padding is applied. The header image and the column are both emitted
 * straight into the Scaffold content, so the column is drawn on top of the image.
 */
@Composable
fun GameOptionScreen(
    screenData: DynamicScreenData,
    game: Device.Game,
    selectedIndex: Int,
    padding: PaddingValues,
    onSelectionChanged: (Int) -> Unit,
) {
    Scaffold(
        containerColor = Color.Transparent,
    ) {
        GameImage(
            screenData.headerImage,
            // Header image fades out towards the bottom
            modifier = Modifier.fillMaxWidth()
                .graphicsLayer { alpha = 0.99f }
                .drawWithContent {
                    // The content is drawn first, and the gradient is drawn after it with DstIn,
                    // so it acts as a mask. Image pixels keep full alpha at the top, where the
                    // gradient is black, and fall to zero at the bottom, where it is transparent.
                    // The 0.99 alpha graphicsLayer above forces an offscreen layer, so the mask
                    // only cuts the image and not what lies behind it.
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black,
                                Color.Transparent
                            )
                        ),
                        blendMode = BlendMode.DstIn
                    )
                },
        )
        // fillMaxHeight with Arrangement.Bottom keeps the title, cards and buttons anchored to the
        // bottom edge above the bottom inset. verticalScroll lets them scroll once they are taller
        // than the screen.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(bottom = padding.calculateBottomPadding())
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = screenData.title,
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                style = TextStyle.Default.copy(
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 36.xsp,
                    fontWeight = FontWeight.Bold,
                    shadow = Shadow(Color.Black, blurRadius = 8f),
                    textAlign = TextAlign.Center
                )
            )

            // Each card asks for half the row width, and at most two items go in each row. Three
            // options therefore give one row of two and one row of one, and Arrangement.Center
            // centres the single card.
            FlowRow(modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                maxItemsInEachRow = 2
            ) {
                // Selection is matched by position only. If pricing is empty, no cards appear, and
                // a selectedIndex outside the list highlights nothing.
                game.pricing.forEachIndexed { idx, pricing ->
                    OptionBox(game,
                        pricing,
                        idx == selectedIndex,
                        onSelected = {
                            onSelectionChanged(idx)
                        }
                    )
                }
            }
            // A 16dp spacer comes before every button, and the spacer after the loop adds the gap
            // under the last one.
            screenData.buttons.forEach { btn ->
                Spacer(modifier = Modifier.size(16.dp))
                ComposeButton(
                    btn, modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
                )
            }
            Spacer(modifier = Modifier.size(16.dp))
        }

    }
}

@Composable
fun OptionBox(game: Device.Game, option: GamePricing, selected: Boolean, onSelected: () -> Unit) {
    // Every card uses the same container colour from a colour resource, so the gradient box is the
    // only visual sign of selection.
    val cardColors =
        CardDefaults.cardColors(containerColor = R.color.horizontalMusicBackground.colorRes)
    // Tapping anywhere on the card calls onSelected without a ripple. The half-width fraction is
    // what makes two cards fit in each FlowRow row.
    Card(modifier = Modifier.fillMaxWidth(0.5f).padding(horizontal = 8.dp)
        .noRippleClickable(onClick = onSelected), colors = cardColors) {
        // The Box modifier is chosen by the selected flag: the angled gradient when selected, and
        // a plain Modifier otherwise.
        Box(
            if (selected) Modifier.angledGradientBackground(
                angle = 235f
            ) else Modifier
        ) {
            // SpaceBetween pushes the title to the top and the price to the bottom whenever the
            // card is taller than its two texts.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // The two padding calls add up to 16dp above and below and 8dp at the sides. Long
                // titles are cut to one line with an ellipsis.
                Text(
                    option.title,
                    modifier = Modifier.fillMaxWidth()
                        .padding(8.dp)
                        .padding(vertical = 8.dp),
                    style = M16_8(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The price is formatted with the game's currency, not one stored per option, so
                // every card shows the same currency.
                Text(
                    LocaleHandler.displayMoney(
                        option.price,
                        game.currency,
                        withDecimals = true,
                        withSign = true,
                    ),
                    modifier = Modifier.fillMaxWidth()
                        .padding(8.dp)
                        .padding(vertical = 8.dp),
                    fontSize = 20.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }

        }
    }
}
