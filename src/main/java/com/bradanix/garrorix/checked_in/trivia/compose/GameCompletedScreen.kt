/*
 * Shows the end-of-game screen for a trivia round. A confetti layer sits over a column holding an
 * animated congratulations header, a bouncing points badge, the completed game's title and, when
 * the flag allows, a rate-us prompt. GameCompletedScreen builds the layout and gets its confetti
 * bursts from endOfGameCelebration. PointsWidget runs the entry animations. RateUsWidget is
 * composed only while TriviaHandler.showRate.current is true.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.viewmodel.TriviaHandler
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.delay
import nl.dionsegijn.konfetti.compose.KonfettiView
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import java.util.concurrent.TimeUnit

/**
 * Design-time preview that paints the trivia background behind the screen and passes sample points
 * and title strings.
 */
@Preview
@Composable
fun GameCompletedScreenPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .paint(
                R.drawable.bg_trivia.drawableRes,
                contentScale = ContentScale.Crop
            )
    ) {
        GameCompletedScreen("1234", "abcd")
    }
}

@Composable
fun GameCompletedScreen(points: String, gameTitle: String) {
    val screenPadding = 16.dp

    Column(
        modifier = Modifier
            .padding(screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TriviaBox {
            // The fixed 500dp height gives the confetti canvas and the content column a shared,
            // bounded area; the inner column is 150dp shorter (350dp), so its weighted spacer has
            // a finite height to fill.
            val confettiHeight = 500.dp

            Box(
                modifier = Modifier.height(confettiHeight)
            ) {
                // KonfettiView is declared before the column and would draw beneath it, so
                // zIndex(10f) lifts the particles above the text and buttons.
                KonfettiView(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .zIndex(10f),
                    parties = endOfGameCelebration()
                )
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .height(confettiHeight - 150.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    PointsWidget(points, gameTitle)
                    // When the rate widget is shown, the weight(1f) spacer takes all leftover
                    // height and pins RateUsWidget to the bottom of the 350dp column. The Center
                    // arrangement then has no free space to share, so it only centres the points
                    // block when the flag is false.
                    if (TriviaHandler.showRate.current) {
                        Spacer(Modifier.weight(1f))
                        RateUsWidget()
                    }
                }
            }
        }
    }
}

@Composable
private fun PointsWidget(points: String, gameTitle: String) {
    val state = rememberAnimatedTextState()
    val jiggleScale = remember { Animatable(1f) }

    // Keyed on Unit, so the badge bounce runs once each time this widget enters composition. It
    // waits 1s, springs up to 1.5x, holds 1s, then springs back to 1x with a bouncier spring,
    // giving roughly two seconds plus spring settle time.
    LaunchedEffect(Unit) {
        // Reset the scale, then wait before zooming in
        jiggleScale.snapTo(1f)
        delay(1000) // Initial short delay

        // Zoom in with spring animation for bounce effect
        jiggleScale.animateTo(
            targetValue = 1.5f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioMediumBouncy,
                stiffness = Spring.StiffnessMediumLow,
            )
        )

        delay(1000) // Pause after zoom-in

        // Zoom back out with a bouncier spring
        jiggleScale.animateTo(
            targetValue = 1f,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioHighBouncy,
                stiffness = Spring.StiffnessMediumLow,
            )
        )
    }

    // The infinite loop ends only when the widget leaves composition, because LaunchedEffect then
    // cancels the coroutine at its delay. The first start call therefore comes 4s after entry, and
    // one follows every 4s after that.
    LaunchedEffect(Unit) {
        // Jumping text effect with a slower repeat delay
        while (true) {
            delay(4000) // Delay between jumps
            state.start()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JumpingText(
            state = state,
            text = R.string.congratulations.stringRes,
            style = TextStyle(
                color = Color.White,
                fontSize = 32.xsp,
                fontWeight = FontWeight(700)
            )
        )

        Text(
            points,
            modifier = Modifier
                .graphicsLayer {
                    scaleX = jiggleScale.value
                    scaleY = jiggleScale.value
                }
                .padding(vertical = 8.dp)
                .clip(RoundedCornerShape(38.dp))
                .background(Color(0xFF28B962))
                .padding(8.dp),
            color = Color.White,
            fontSize = 18.xsp,
            fontWeight = FontWeight(600),
        )

        Text(
            R.string.game_name_completed.format(gameTitle),
            style = TextStyle(
                color = Color.White,
                fontSize = 20.xsp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Builds 121 confetti parties. The base party fires at the centre at once, and 120 copies start i
 * seconds later (i = 1..120) at random spots. Each party emits 10 particles per second for 4s,
 * which is 40 particles each, so bursts keep appearing for about 124 seconds. Because the list is
 * rebuilt on each call and called during composition, a recomposition gets fresh random positions.
 */
fun endOfGameCelebration(): List<Party> {
    val celebrationColors = listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF)
    val baseParty = Party(
        speed = 10f,
        maxSpeed = 30f,
        damping = 0.9f,
        colors = celebrationColors,
        emitter = Emitter(duration = 4, TimeUnit.SECONDS).perSecond(10),
        position = Position.Relative(0.5, 0.5),
        spread = 360
    )

    // Add delayed copies of the base party at random positions
    val finalParties = mutableListOf<Party>(baseParty)
    // (1..90).random() / 100.0 yields fractions from 0.01 to 0.90 of the view's width and height.
    // A copy therefore never spawns on the very left or top edge, or in the last tenth toward the
    // right or bottom.
    for (i in 1..120) {
        val newParty = baseParty.copy(
            delay = i * 1000,
            position = Position.Relative(
                (1..90).random() / 100.0,
                (1..90).random() / 100.0,
            )
        )
        // At step i the list already holds i elements, so inserting at index i appends, and list
        // order matches the increasing delays.
        finalParties.add(i, newParty)
    }
    return finalParties
}

/**
 * Previewable on its own through the default Modifier; the message is the rate_message string with
 * AppConfig.appName filled in.
 */
@Preview
@Composable
private fun RateUsWidget(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = R.string.rate_message.format(AppConfig.appName),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = Color.White,
                fontSize = 20.xsp,
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
                lineHeight = 24.xsp
            )
        )

        // Equal 16dp spacers above and below the faint 2dp divider separate the message from the
        // buttons.
        Spacer(Modifier.height(16.dp))

        HorizontalDivider(
            thickness = 2.dp,
            color = Color.White.copy(alpha = 0.15f)
        )

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split the row width equally whatever their
            // labels; long labels wrap.
            ComposeButton(
                button = TriviaHandler.showFeedbackAlertButton,
                modifier = Modifier
                    .height(IntrinsicSize.Max)
                    .fillMaxWidth()
                    .weight(1f),
            )

            // This gets the same modifiers as the feedback button, so with equal weights neither
            // button can crowd out the other.
            ComposeButton(
                button = TriviaHandler.showRateAlertButton,
                modifier = Modifier
                    .height(IntrinsicSize.Max)
                    .fillMaxWidth()
                    .weight(1f),
            )
        }
    }
}
