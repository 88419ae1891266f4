/*
 * Builds an onboarding screen in Compose from a blurred header image and a full-size column laid
 * over it. The image fades out downward, and the column draws its own gradient with the content
 * pushed toward the bottom. The supplied cards sit centered in the spare space above the title,
 * the message and a progress button. Clicking the button runs the action of the first entry in the
 * screen data's buttons.
 */
package com.bradanix.garrorix.onboarding.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.util.ui.AmiLightBlue
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.xsp
import kotlin.collections.listOf

/**
 * Cards are invoked in array order, so array order is their top-to-bottom order on screen;
 * progress goes straight to the button.
 */
@Composable
fun OnboardingWidget(
    cards: Array<@Composable () -> Unit>,
    screenData: DynamicScreenData,
    headerImageId: Int,
    progress: Float,
) {
    // Box draws later children over earlier ones, so the column overlays the header image.
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier) {
        Image(
            painter = headerImageId.drawableRes, contentDescription = null, modifier =
            Modifier
                .fillMaxWidth()
                .blur(3.dp)
                // Alpha below 1 renders into an offscreen layer so the DstIn fade applies to the image only
                .graphicsLayer {
                    alpha = .99f
                }
                .drawWithContent {
                    // With DstIn the image keeps its pixels only where the gradient is opaque:
                    // fully visible at the top, transparent at the bottom.
                    val colors = listOf(Color.Black, Color.Transparent)
                    // The image must be drawn before the rect, since DstIn masks what is already
                    // in the layer.
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(colors),
                        blendMode = BlendMode.DstIn,
                    )
                },
            contentScale = ContentScale.FillWidth
        )

        // The background stays transparent for the top third so the header shows through, then
        // reaches the blue at two thirds and the dark red at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.33f to Color.Transparent,
                        0.66f to androidx.compose.ui.graphics.Color(0xFF0D80C8).copy(alpha = 0.56f),
                        1f to androidx.compose.ui.graphics.Color(0xFF72103B)
                    )
                )
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Two equal weights split the free height evenly, centering the cards between the top
            // and the title.
            Spacer(Modifier.weight(1f))
            cards.forEach { it.invoke() }
            Spacer(Modifier.weight(1f))
            Text(
                text = screenData.title,
                fontSize = 26.xsp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = screenData.message,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 20.dp, bottom = 50.dp),
                color = AmiLightBlue,
                fontSize = 16.xsp,
                textAlign = TextAlign.Center,
                lineHeight = 22.4.xsp
            )
            // The lambda is rebuilt only when screenData changes; buttons is read on click, and
            // first() throws if the list is empty.
            val action = remember(screenData) { { screenData.buttons.first().action() } }
            OnboardingProgressButton(progress = progress, onClick = action)
            // Keeps a fixed gap between the button and the navigation bar inset.
            Spacer(modifier = Modifier.height(64.dp))
        }


    }
}
