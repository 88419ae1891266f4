/*
 * Shows a game's pricing options as a two-column grid of tappable cards over a header image masked
 * by a vertical gradient, with the screen title above the grid and the screen's buttons below it.
 * GameOptionScreen holds no selection state of its own. It highlights the option whose list
 * position equals selectedIndex and reports taps through onSelectionChanged, so the caller must
 * store the index and recompose with the new value. OptionBox draws each card from one GamePricing
 * entry, showing its title and its price in the game's currency.
 */
package com.bradanix.core_kmm.barlink.ui.arcade

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.barlink.data.Device
import com.bradanix.core_kmm.barlink.data.GamePricing
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.toColor
import com.bradanix.core_kmm.shared.util.LocaleHandler

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GameOptionScreen(
    screenData: DynamicScreenData,
    game: Device.Game,
    selectedIndex: Int,
    onSelectionChanged: (Int) -> Unit
) {
    Scaffold { padding ->

        GameImage(
            gameImage = screenData.headerImage,
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // Offscreen compositing makes the DstIn rectangle below mask only this layer's
                    // pixels; without it the blend would also act on whatever was already drawn
                    // behind the image.
                    compositingStrategy = CompositingStrategy.Offscreen
                }
                .drawWithContent {
                    // Gradient stops are fractions of the span from startY to endY, and colors
                    // clamp outside it. Example: height 400px and 270dp = 540px gives a span of
                    // 200..740; the brush is transparent up to 470 and reaches opaque white at
                    // 740, and pixels above 200 take the transparent end color.
                    val stopStart = 3/6f
                    val brushPixels = 270.dp.toPx()
                    val brush = Brush.verticalGradient(
                        stopStart to Color.Transparent,
                        1f to Color.White,
                        startY = size.height * stopStart,
                        endY = size.height * stopStart + brushPixels,
                    )

                    // The image must be drawn first because DstIn keeps the already drawn
                    // destination and scales it by the brush's alpha, so reversing these two calls
                    // would leave nothing to mask.
                    drawContent()
                    drawRect(
                        brush = brush,
                        size = size,
                        blendMode = BlendMode.DstIn
                    )
                }
        )

        // The column follows the image in the Scaffold content, so its text, cards and buttons are
        // placed over the image area. The column scrolls when the options and buttons are taller
        // than the screen.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally) {

            //Title
            Text(
                text = screenData.title,
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                style = TextStyle.Default.copy(
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                    shadow = Shadow(
                        color = Color.Black,
                        blurRadius = 8f
                    ),
                    textAlign = TextAlign.Center,
                    lineHeight = 40.sp
                )
            )

            //Select an Option
            FlowRow(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                maxItemsInEachRow = 2
            ) {
                // Selection is matched by list position, not by option identity. Example: with
                // three prices and selectedIndex 1, only the second card is highlighted, while a
                // value of -1 or 3 highlights none. Reordering pricing moves the highlight to a
                // different price.
                game.pricing.forEachIndexed { index, option ->
                    OptionBox(
                        game = game,
                        option = option,
                        selected = index == selectedIndex,
                        onSelected = {
                            onSelectionChanged(index)
                        }
                    )
                }
            }

            // ---------------------------------------------------------
            // Buttons
            // ---------------------------------------------------------

            screenData.buttons.forEach { button ->

                Spacer(modifier = Modifier.size(16.dp))

                // Each button gets its own 16dp spacer above it, so n buttons produce n gaps, and
                // the final spacer after the loop adds the bottom margin.
                ComposeButton(
                    button = button,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                )
            }

            //Bottom padding
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * Renders one price choice as a card. The selected flag only changes the color of the title strip,
 * and a tap anywhere on the card calls onSelected.
 */
@Composable
fun OptionBox(
    game: Device.Game,
    option: GamePricing,
    selected: Boolean,
    onSelected: () -> Unit
) {
    // The half-width fraction is taken before the 8dp side padding, so the padding eats into that
    // half. This lets two cards fit in each row of the FlowRow, which also caps rows at two items.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(horizontal = 8.dp)
            .clickable { onSelected() },
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.inverseSurface
        )
    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxSize()) {
            // The strip fades vertically from one of two colors, picked by selected, to a fully
            // transparent color, so the strip is the only place where selection shows.
            Box(
                modifier = Modifier.background(
                    Brush.verticalGradient(
                        listOf(
                            Color(if (selected) 0xFF239FC5 else 0xFF8787A6),
                            Color(0x001F1F27))
                    )
                )
            ) {
                // A long title is cut to one line with an ellipsis instead of wrapping, which
                // keeps every card's title strip the same height.
                Text(
                    text = option.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .padding(vertical = 8.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }
            // The price text color is a shared resource color resolved against the current Android
            // context.
            Text(
                text = LocaleHandler.displayMoney(option.price, game.currency, true, true),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
