/*
 * Composable that builds a trivia welcome page from DynamicScreenData and a list of message
 * strings. The screen's buttons sit in the Scaffold's bottom bar. The body scrolls vertically and
 * shows the title, the header image and then the messages, with dots between them. The body Column
 * applies the Scaffold's innerPadding so its content stays clear of the button bar.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.garrorix.util.ui.ToImage
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun WelcomeToTriviaScreen(
    screenData: DynamicScreenData,
    messages: List<String>
) {
    // The 16dp horizontal padding is set on the Scaffold itself, so it insets both the bottom bar
    // and the scrolling body.
    Scaffold(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp), bottomBar = {
        Column() {
            // Buttons stack vertically in list order, each with 8dp padding; an empty buttons list
            // leaves the bottom bar with no content.
            screenData.buttons.forEach {
                ComposeButton(
                    button = it, modifier = Modifier.padding(8.dp)
                )
            }
        }

    }) { innerPadding ->

        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Text(
                text = screenData.title,
                style = TextStyle(
                    fontSize = 32.xsp,
                    fontWeight = FontWeight.Medium,
                )
            )

            Spacer(modifier = Modifier.height(55.dp).fillMaxWidth())

            screenData.headerImage.ToImage()

            Spacer(modifier = Modifier.height(36.dp).fillMaxWidth())

            // With an empty messages list, nothing is drawn between the spacer after the image and
            // the trailing spacer.
            messages.forEachIndexed { index, message ->
                Text(
                    text = message,
                    style = TextStyle(
                        fontSize = 16.xsp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                )

                // Dot separator between consecutive messages
                if (index != messages.size - 1) {
                    // drawCircle centres the white dot in the 36dp-high spacer by default; the
                    // radius is 10 pixels, not dp. Because the last message is skipped, three
                    // messages give two dots.
                    Spacer(
                        modifier = Modifier
                            .height(36.dp)
                            .fillMaxWidth()
                            .drawBehind {
                                drawCircle(
                                    color = Color.White,
                                    radius = 10f,
                                )
                            }
                    )
                }
            }
            // Keeps 36dp of space below the last message when the body is scrolled to its end.
            Spacer(modifier = Modifier.height(36.dp).fillMaxWidth())
        }
    }
}
