/*
 * Draws a trivia waiting screen with a title, a wave graphic and a circular countdown ring whose
 * arc drains linearly to empty over the remaining wait time, while a white knob follows the end of
 * the arc. TriviaWaitingScreen lays out the title and stacks TripleWave under
 * TriviaWaitingScreenTimer in one Box. The timer owns an Animatable fraction that the progress arc
 * and the knob read on each draw pass. AnimatedCounter is a separate number countdown that ticks
 * once per second, sliding digits that change while the count is above 3, then scaling and fading
 * the last digits and a final GO.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.iris.trivia.WaitTime
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.xsp
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay

/**
 * The title falls back to the formatted waiting-screen string with questionIndex only when nextUp
 * is null, so an empty nextUp is shown as it is.
 */
@Composable
fun TriviaWaitingScreen(questionIndex: Int, waitTime: WaitTime, nextUp: String? = null) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .padding(16.dp)
    ) {
        TriviaBox(modifier = Modifier.fillMaxSize()) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height(80.dp))
                Text(
                    text = nextUp ?: R.string.trivia_waiting_screen_title.format(questionIndex),
                    color = Color.White,
                    fontSize = 28.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(50.dp))
                // Both children sit in the same Box, so the 50dp-tall wave is centred behind the
                // timer ring rather than placed above it.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Box(
                        modifier = Modifier
                            .height(50.dp)
                            .align(Alignment.Center)
                    ) {
                        TripleWave()
                    }

                    TriviaWaitingScreenTimer(
                        startAnimation = true,
                        waitTime
                    )
                }
                Spacer(modifier = Modifier.height(50.dp))
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }
}

/**
 * startAnimation keys the effect: false holds the ring full and true restarts it from the current
 * WaitTime. waitTime is not a key, so a new WaitTime with the same startAnimation does not restart
 * the animation.
 */
@Composable
fun TriviaWaitingScreenTimer(startAnimation: Boolean, waitTime: WaitTime) {
    val percentage = remember {
        Animatable(1f)
    }

    LaunchedEffect(key1 = startAnimation) {
        if (startAnimation.not()) {
            percentage.snapTo(1f)
        }
        else {
            // A percentage of zero or below leaves the ring at its current value, which is full on
            // first launch. Otherwise the ring jumps to the given fraction, so 0.4 starts the arc
            // at 40% before it drains.
            if (waitTime.percentage > 0.0) {
                percentage.snapTo(waitTime.percentage.toFloat())
            }
            // The duration is timeUntilSec in milliseconds, so 12.5 seconds drains the arc over
            // 12500 ms. The suspend call returns only when the value reaches 0 or the effect is
            // cancelled.
            percentage.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = (waitTime.timeUntilSec * 1000).toInt(),
                    easing = LinearEasing
                )
            )
        }
    }

    // The ring is drawn in drawBehind, which reads percentage.value, so each animation frame
    // redraws the ring without recomposing the counter inside the Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp)
            .drawBehind {
                // Two discs of radius 190 px share the canvas centre, and the second is painted
                // fully over the first.
                drawCircle(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0x202428),
                            Color(0xFF131314),
                        )
                    ),
                    radius = 190f
                )
                drawCircle(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF364D83),
                            Color(0xFF57084D),
                        )
                    ),
                    radius = 190f
                )

                // Rotating by -90 degrees moves drawArc's zero angle from 3 o'clock to 12 o'clock,
                // so both arcs start near the top and run clockwise.
                withTransform({
                    rotate(degrees = -90f, pivot = center)
                }) {
                    // The diameter is in dp while the stroke widths and disc radii are raw pixels,
                    // so their proportions change with screen density.
                    val diameter = 100.dp.toPx()
                    // The track arc covers the full circle, so the drained part stays visible
                    // behind the progress arc.
                    drawArc(
                        color = Color(0x5F1F2124),
                        startAngle = 10f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = Offset(
                            center.x - diameter / 2,
                            center.y - diameter / 2,
                        ),
                        size = Size(
                            diameter,
                            diameter,
                        ),
                        style = Stroke(
                            width = 50f,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round
                        )
                    )
                    // The sweep scales from 339 degrees when full to 0 when empty, which leaves a
                    // gap near the top. At percentage 0.5 the arc spans 169.5 degrees starting
                    // from 12.2.
                    drawArc(
                        brush = Brush.sweepGradient(
                            0.0f to Color(0xFFED1E79),
                            0.5f to Color(0xFF7775BC),
                            0.9f to Color(0xFF00CCFF)
                        ),
                        startAngle = 12.2f,
                        sweepAngle = 339f * percentage.value,
                        useCenter = false,
                        topLeft = Offset(
                            center.x - diameter / 2,
                            center.y - diameter / 2,
                        ),
                        size = Size(
                            diameter,
                            diameter,
                        ),
                        style = Stroke(
                            width = 50f,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round
                        )
                    )
                }

                // Knob drawn at the end of the progress arc
                withTransform({
                    // Rotating the canvas by 180 degrees about the centre negates both offsets.
                    // The point computed below at (cx - r·sin a, cy + r·cos a) therefore lands on
                    // screen at (cx + r·sin a, cy - r·cos a), which is where the progress arc ends
                    // under the -90 degree rotation above.
                    rotate(180f, center)
                }) {
                    // a = 12 + 339·p degrees, so at p = 1 the knob sits at 351 degrees, just left
                    // of the top, and at p = 0 it sits at 12 degrees, where the arc starts.
                    val angle = (12.0 + percentage.value.toDouble() * 339.0)
                    val diameter = 100.dp.toPx()
                    val x = (size.width / 2) - (diameter / 2 * sin(Math.toRadians(angle))).toFloat()
                    val y =
                        (size.height / 2) + (diameter / 2 * cos(Math.toRadians(angle))).toFloat()

                    drawCircle(
                        color = Color.White,
                        radius = 22f,
                        center = Offset(x, y)
                    )
                }
            }, contentAlignment = Alignment.Center
    ) {
        // The counter is centred inside the ring and receives the remaining seconds directly, not
        // the animated fraction.
        AnimatedCounter2(
            timeRemaining = waitTime.timeUntilSec,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun AnimatedCounter(modifier: Modifier, startingCount: Int) {
    val animationSpeed = 1000
    // Three quarters of each one-second tick (750 ms) goes to scaling up, and the remaining 250 ms
    // goes to fading out.
    val finalCountdownAnimationSpeed = animationSpeed * 3 / 4

    val state = remember {
        mutableIntStateOf(startingCount)
    }
    val finalCountdownAnimationScale = remember {
        Animatable(1f)
    }
    val finalCountdownAnimationAlpha = remember {
        Animatable(1f)
    }

    LaunchedEffect(Unit) {
        // Each decrement happens before its delay, so startingCount shows only until the effect
        // first runs, and each later value stays for one second. For example, starting from 8 the
        // values 7, 6 and 5 each last a second before this loop exits.
        while (state.intValue > 5) {
            state.intValue--
            delay(animationSpeed.toLong())
        }
        // From 5 down, or from a smaller startingCount, each step drops the count by one and runs
        // the 750 ms scale and then the 250 ms fade, ending once the value reaches 0. A
        // startingCount of 0 or less skips both loops.
        while (state.intValue in 1..6) {
            state.intValue--
            finalCountdownAnimationScale.snapTo(1f)
            // Resetting scale and alpha to 1 on every tick makes each new digit start at normal
            // size and fully opaque before it grows to 2x and fades.
            finalCountdownAnimationAlpha.snapTo(1f)
            finalCountdownAnimationScale.animateTo(
                2f,
                animationSpec = tween(finalCountdownAnimationSpeed)
            )
            // The fade starts only after the scale finishes, because each animateTo call suspends
            // in turn.
            finalCountdownAnimationAlpha.animateTo(
                0f,
                animationSpec = tween(animationSpeed - finalCountdownAnimationSpeed)
            )
        }
    }

    var displayedState = remember {
        mutableIntStateOf(state.intValue)
    }
    SideEffect {
        displayedState = state
    }

    val displayedStateString = displayedState.intValue.toString()
    val stateString = state.intValue.toString()

    Row(modifier = modifier) {
        // There is one slot per character of the current count, so going from 10 to 9 the row
        // shrinks from two slots to one.
        for (i in stateString.indices) {
            val displayedDigit = displayedStateString.getOrNull(i)
            val animatedDigit = stateString[i]
            val finalDigit =
                if (displayedDigit == null || displayedDigit != animatedDigit) stateString[i] else displayedStateString[i]

            // Values 4 and 5 still tick on the scale-and-fade cadence above, but only 3 down to 0
            // use this branch, so the growth and fade are visible only from 3 down to GO.
            if (state.intValue in 0..3) {
                Text(
                    text = if (state.intValue == 0) "GO" else finalDigit.toString(),
                    modifier = Modifier.graphicsLayer {
                        scaleX = finalCountdownAnimationScale.value
                        scaleY = finalCountdownAnimationScale.value
                        alpha = finalCountdownAnimationAlpha.value
                    },
                    color = Color.White,
                    fontSize = 40.xsp,
                    fontWeight = FontWeight.Bold
                )
            } else {
                // Each digit slot animates on its own: when its character changes, the new one
                // slides up from below and the old one slides out of the top. From 21 to 20, only
                // the last slot moves.
                AnimatedContent(
                    targetState = finalDigit,
                    transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
                    label = ""
                ) {
                    Text(
                        text = it.toString(),
                        color = Color.White,
                        fontSize = 40.xsp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
