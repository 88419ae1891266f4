/*
 * Renders a game's instruction page in a transparent scaffold as one scrolling column. The images
 * and text come from GameInstructions, and the buttons come from DynamicScreenData. Top to bottom,
 * it shows the first image, the centered bold text, every button in list order, then the last
 * image. Only the bottom inset of the caller's padding is applied.
 */
package com.bradanix.garrorix.checked_in.arcade.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.barlink.data.GameInstructions
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.xsp
import dev.icerock.moko.resources.desc.image.ImageDescUrl

@Composable
fun GameInstructionScreen(
    screenData: DynamicScreenData,
    instructions: GameInstructions,
    padding: PaddingValues
) {
    Scaffold(
        containerColor = Color.Transparent
    ) {
        // Scrolling lets long text and many buttons fit on small screens. The horizontal padding
        // stays at 8dp whatever the caller passes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .padding(bottom = padding.calculateBottomPadding())
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With an empty image list, no image is drawn at the top or the bottom.
            if(instructions.images.isNotEmpty()) {
                GameImage(
                    gameImage = ImageDescUrl(instructions.images.first()),
                    modifier = Modifier
                        .fillMaxSize(0.75f)
                        .padding(8.dp)
                )
            }

            // An empty string skips the Text, so it leaves no 8dp padded gap.
            if(instructions.text.isNotEmpty()) {
                Text(
                    text = instructions.text,
                    modifier = Modifier
                        .padding(8.dp),
                    fontSize = 18.xsp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }

            // Each button spans the full width with 8dp below it, keeping the order of
            // screenData.buttons.
            screenData.buttons.forEach { buttonData ->
                ComposeButton(
                    button = buttonData,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                )
            }

            // Requiring more than one image keeps a single image from being drawn twice. With
            // three images, the first and third appear and the second is never shown.
            if(instructions.images.size > 1) {
                GameImage(
                    gameImage = ImageDescUrl(instructions.images.last()),
                    modifier = Modifier
                        .fillMaxSize(0.75f)
                        .padding(8.dp)
                )
            }
        }
    }
}
