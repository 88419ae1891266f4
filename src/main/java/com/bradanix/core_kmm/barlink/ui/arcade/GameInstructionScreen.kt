/*
 * Renders a scrollable, centred instruction page from a GameInstructions value and the buttons in
 * a DynamicScreenData. The order, top to bottom, is: first image, instruction text, every button,
 * then the last image. Each piece is drawn only when its data is present. The image list is read
 * at both ends, so the list's size decides whether one image or two images are drawn.
 */
package com.bradanix.core_kmm.barlink.ui.arcade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.core_kmm.barlink.data.GameInstructions
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.shared.ui.DynamicScreenData

import dev.icerock.moko.resources.desc.image.ImageDescUrl

@Composable
fun GameInstructionScreen(screenData : DynamicScreenData, instructions : GameInstructions){
    // The content lambda ignores the inner padding that Scaffold passes in, so the column is laid
    // out from the scaffold's own edges.
    Scaffold (
        content = { _ ->
            Column (Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally){
                // The isNotEmpty guard is needed because first() throws NoSuchElementException on
                // an empty list.
                if(instructions.images.isNotEmpty()){
                    val image  = instructions.images.first()
                    GameImage(
                        gameImage = ImageDescUrl(image),
                        modifier = Modifier
                            .fillMaxSize(fraction = .75f)
                            .padding(8.dp))
                }
                // With empty text the Text composable is skipped entirely, so no blank 8dp-padded
                // row is added.
                if(instructions.text.isNotEmpty()) {
                    Text(instructions.text,
                        Modifier.padding(8.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center)
                }
                // Draws one full-width button per entry, in list order, each with 8dp below it; an
                // empty list draws none.
                for(button in screenData.buttons) {
                    ComposeButton(
                        button = button,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp))
                }
                // A lone image is drawn only once, above the text. For example, with three images
                // the first goes at the top and the last after the buttons, and the middle one is
                // never shown.
                if(instructions.images.size > 1) {
                    val image  = instructions.images.last()
                    GameImage(
                        gameImage = ImageDescUrl(image),
                        modifier = Modifier
                            .fillMaxSize(fraction = .75f)
                            .padding(8.dp))
                }
            }
        },
    )
}
