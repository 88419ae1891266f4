/*
 * Shows a receipt-style game screen built from one DynamicScreenData: the header image fills the
 * width at the top and fades out toward its bottom edge, while the title, message and buttons
 * stack against the bottom of the screen. All text and buttons come from screenData, so this code
 * only lays them out.
 */
package com.bradanix.garrorix.checked_in.arcade.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * The Scaffold's container is transparent, so whatever sits behind this screen shows through
 * wherever the faded image and the text leave space.
 */
@Composable
fun GameReceiptScreen(screenData: DynamicScreenData) {
    Scaffold(
        containerColor = Color.Transparent
    ) { paddingValues ->
        GameImage(
            gameImage = screenData.headerImage,
            modifier = Modifier
                .fillMaxWidth()
                // Forces an offscreen layer so the DstIn gradient fades the image out
                .graphicsLayer { alpha = 0.99f }
                .drawWithContent {
                    // Black is fully opaque at the top of the gradient and Transparent is fully
                    // clear at the bottom, so under DstIn the image keeps its top and fades to
                    // nothing at its lower edge.
                    val colors = listOf(Color.Black, Color.Transparent)
                    // The image has to be drawn first, because DstIn masks pixels that are already
                    // in the layer; drawing the rect first would leave nothing for it to fade.
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(colors),
                        blendMode = BlendMode.DstIn
                    )
                }
        )
        // Because it is emitted after the image, this column draws on top of it, and
        // Arrangement.Bottom pushes its contents to the lower end of the full height.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The text fills the width and uses TextAlign.Center, so it appears centred even
            // though the column aligns its children to the start.
            Text(
                text = screenData.title,
                style = TextStyle.Default.copy(
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontWeight = FontWeight.Bold,
                    fontSize = 36.xsp,
                    textAlign = TextAlign.Center,
                    shadow = Shadow(
                        color = Color.Black,
                        blurRadius = 8f
                    )
                ),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            )
            Text(
                text = screenData.message,
                style = TextStyle.Default.copy(
                    color = R.color.amiSubtitleGrey.colorRes,
                    fontSize = 20.xsp,
                    textAlign = TextAlign.Center,
                    shadow = Shadow(
                        color = Color.Black,
                        blurRadius = 8f
                    )
                ),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            )
            // One full-width ComposeButton is added per entry, in list order; an empty list shows
            // no buttons.
            screenData.buttons.forEach { buttonData ->
                ComposeButton(
                    button = buttonData,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 16.dp),
                )
            }
        }
    }

}
