/*
 * Builds the trivia mid-game break screens in Compose: a countdown layout, a parameterless preview
 * layout and a horseshoe progress ring that empties over a fixed interval. MidGameBreakScreen2
 * passes the remaining time to MidGameTimer, which places AnimatedCounter2 between two captions.
 * AnimatedCounter2 copies that time into its own state once and counts it down in a coroutine,
 * sliding changed characters and pulsing the last digits. LongWaitProgressIndicator drives its
 * ring from an Animatable that the suspend extension animate lowers in 10 ms steps, and the ring
 * is redrawn from that value in the draw phase.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun MidGameBreakScreen2(timeRemaining: Double){
    TriviaBox(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        TripleWave()
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MidGameTimer(timeRemaining)
        }
    }
}

/**
 * Emits a caption, the counter and a second caption with no container of its own, so they stack
 * only because the caller places them in a Column; any other parent decides their arrangement.
 */
@Composable
fun MidGameTimer(timeRemaining: Double){
    Text(
        R.string.game_resumes.stringRes,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        color = Color.White,
        fontSize = 21.xsp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
    // Modifier is passed explicitly because timeRemaining is the second parameter and is given by
    // position.
    AnimatedCounter2(
        Modifier,
        timeRemaining
    )
    Text(
        R.string.final_questions_when_we_return.stringRes,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
        color = Color.White,
        fontSize = 21.xsp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}


/**
 * Takes no parameters, so the preview can render it on its own; it uses AnimatedCounter rather
 * than the time-driven AnimatedCounter2.
 */
@Composable
@Preview
fun MidGameBreakScreen(){
    TriviaBox(
        modifier = Modifier.fillMaxSize()
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 130 dp width makes this caption wrap into a narrow centred block.
            Text(
                R.string.get_ready_for_more_questions.stringRes,
                modifier = Modifier.width(130.dp),
                color = Color.White,
                fontSize = 21.xsp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                R.string.game_resumes.stringRes,
                modifier = Modifier.padding(top = 16.dp),
                color = Color.White,
                fontSize = 21.xsp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            AnimatedCounter(
                Modifier.padding(top = 8.dp),
                startingCount = R.drawable.ferg_wuz_here
            )
        }
    }
}

/**
 * Draws a horseshoe track, a gradient arc and a white knob that shrink from full to empty over a
 * nominal 185 seconds, with a caption centred inside.
 */
@Composable
fun LongWaitProgressIndicator() {
    // Twelve entries; the random pick below uses the fixed range 0..11, so adding or removing
    // entries means changing that range too.
    val witty = listOf("Play a song, grab a drink, Oh no, where's your phone?", "Witty Message #1", "Witty Message #2", "Dex Wuz HeRe!!", "Hi ;)", "Witty Message #5", "Witty Message #6", "Witty Message #7", "Witty Message #8", "Witty Message #9", "Witty Message #10", "Bears, Beets, Battlestar Galactica")
    val arcSweep = 220f
    // Used as the oval's width and height in drawArc, so the drawn ring's radius is half this
    // value, 135 dp.
    val circleRadius = 270.dp
    // Stroke width in pixels, not dp, so the ring's on-screen thickness depends on screen density.
    val stroke = 50f
    // Fraction of the arc still filled: it starts at 1 and only the effect below lowers it. The
    // draw block reads it, so each step triggers a redraw without recomposing.
    val percentage = remember {
        Animatable(1f)
    }
    val witticism = remember {
        mutableStateOf(witty[0])
    }
    val infiniteTransition = rememberInfiniteTransition("alpha")
    // Reading alpha here, in composition, makes this composable recompose on every frame of the
    // transition. The value runs from 1 to -0.1 over 7000 ms and back, so it dips below zero only
    // around the turn after each downward pass, once per 14 s cycle.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = -0.1f,
        animationSpec = infiniteRepeatable(
            tween(7000),
            RepeatMode.Reverse
        ),
        label = "alpha"
    )

    // Runs once each time the composable enters composition. With a 10 ms step, 185000 gives a
    // nominal 185 s to go from 1 to 0.
    LaunchedEffect(key1 = Unit) {
        percentage.animate(0f, 185000)
    }

    // Every recomposition while alpha is at or below zero picks a fresh random message, so one dip
    // can change it several times.
    if (alpha <= 0f) {
        witticism.value = witty[(0..11).random()]
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithCache {
                onDrawBehind {
                    // Both arcs start at 20° inside a 139° rotation. The 220° track therefore runs
                    // clockwise from 159° to 19°, with 0° at three o'clock, leaving a 140° gap
                    // centred near the bottom.
                    rotate(139f, center){
                        drawArc(
                            color = Color(0x5fffffff),
                            startAngle = 20f,
                            sweepAngle = arcSweep,
                            useCenter = false,
                            topLeft = Offset(
                                center.x - circleRadius.toPx() / 2f,
                                center.y - circleRadius.toPx() / 2f,
                            ),
                            size = Size(circleRadius.toPx(), circleRadius.toPx()),
                            style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round)
                        )
                        // Shares the track's start and scales its sweep by percentage: at 0.5 it
                        // covers 110°, and at 0 its sweep is zero.
                        drawArc(
                            brush = Brush.sweepGradient(
                                0.00f to Color(0xFFED1E79),
                                0.50f to Color(0xFF7775BC),
                                0.90f to Color(0xFF00CCFF)
                            ),
                            startAngle = 20f,
                            sweepAngle = arcSweep * (percentage.value),
                            useCenter = false,
                            topLeft = Offset(
                                center.x - circleRadius.toPx() / 2f,
                                center.y - circleRadius.toPx() / 2f,
                            ),
                            size = Size(circleRadius.toPx(), circleRadius.toPx()),
                            style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round)
                        )
                    }
                    // Position of the knob at the end of the progress arc
                    val cicleCenter = percentage.value.toDouble() * arcSweep + 20.0
                    // Using (-sin, cos) turns angle a into the point at a + 90°, and the 49°
                    // rotation below adds the rest, so the knob sits at 139° + a, in line with the
                    // arcs. For example, percentage 1 gives a = 240 and the knob at 379°, which is
                    // 19°, the arc's end; percentage 0 puts it at 159°, the start.
                    val vposx  = -sin(Math.toRadians(cicleCenter)) * (circleRadius.toPx() / 2f)
                    val vposy  = cos(Math.toRadians(cicleCenter)) * (circleRadius.toPx() / 2f)
                    rotate(49f, center) {
                        // Half of size.width and size.height is the same point as center, so the
                        // knob is placed relative to the ring's centre.
                        drawCircle(
                            center = Offset(vposx.toFloat() + size.width / 2f, vposy.toFloat() + size.height / 2f),
                            color = Color.White,
                            radius = 22f
                        )
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // With a single child, the 16 dp spacing has no visible effect.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                16.dp,
                Alignment.Top
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                R.string.final_questions_when_we_return.stringRes,
                modifier = Modifier
                    .padding(horizontal = 70.dp)
                    .width(160.dp),
                color = Color.White,
                fontSize = 21.xsp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Lowers the value by 10 / timeMillis every 10 ms, so a drop of 1 takes a nominal timeMillis ms;
 * delay only sets a minimum wait, so real time can run longer. It only moves downward: if value is
 * already at or below target, it returns at once. Cancelling the caller's coroutine stops it at
 * the next suspension.
 */
suspend fun Animatable<Float, AnimationVector1D>.animate(target: Float, timeMillis: Int) {
    // Steps down every 10 ms until the target is reached
    while (value > target) {
        delay(10)
        snapTo(value - 10f / timeMillis)
    }
}

@Composable
fun AnimatedCounter2(
    modifier: Modifier = Modifier,
    timeRemaining: Double
) {
    // Copied once from timeRemaining and truncated toward zero (65.9 becomes 65). With no remember
    // key, later values of timeRemaining are ignored.
    val countdown  = remember {
        mutableIntStateOf(timeRemaining.toInt())
    }
    val scale = remember { Animatable(1f) }
    val alpha = remember { Animatable(1f) }

    // Each pass takes about one second: at 6 and above it waits 1000 ms, and from 5 down the 750
    // ms grow and the 250 ms fade run one after the other. At 5 and 4 the digits still use the
    // sliding branch, which does not read scale or alpha, so only 3, 2 and 1 show the pulse.
    LaunchedEffect(key1 = Unit) {
        while (countdown.intValue > 0) {
            if (countdown.intValue <= 5) {
                scale.snapTo(1f)
                alpha.snapTo(1f)
                scale.animateTo(
                    targetValue = 2f,
                    animationSpec = tween(
                        durationMillis = 750
                    )
                )
                alpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        durationMillis = 250
                    )
                )
            } else {
                delay(1000)
            }
            countdown.intValue--
        }
        // Resets the layer after the last fade so that GO appears at full size and opacity.
        scale.snapTo(1f)
        alpha.snapTo(1f)
    }

    val minutes = countdown.intValue / 60
    val seconds = countdown.intValue % 60

    // Minutes appear only from 60 up: 45 gives "45", while 125 gives "2:05" with the seconds
    // padded to two digits.
    val formattedTime = if (minutes == 0) {
        String.format("%01d", seconds)
    } else {
        String.format("%01d:%02d", minutes, seconds)
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Each character gets its own Text or AnimatedContent, so when 2:05 becomes 2:04 only the
        // last digit slides.
        formattedTime.forEach { character ->
            if (countdown.intValue >= 0 && countdown.intValue < 4) {
                // From 3 down the string is one digit, so a single pulsing Text shows it, and at 0
                // the lone "0" is replaced by GO; the layer reads scale and alpha, so the pulse
                // updates without recomposition.
                Text(
                    modifier = Modifier.graphicsLayer {
                        scaleX = scale.value
                        scaleY = scale.value
                        this.alpha = alpha.value
                    },
                    text = if (countdown.intValue == 0) "GO" else character.toString(),
                    color = Color.White,
                    fontSize = 40.xsp,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                // The incoming character starts one full height below and the outgoing one leaves
                // upward, so the digits roll up.
                AnimatedContent(
                    targetState = character,
                    transitionSpec = {
                        slideInVertically { height -> height } togetherWith slideOutVertically  { height -> -height }
                    }, label = ""
                ) { targetNumber ->
                    Text(
                        text = targetNumber.toString(),
                        color = Color.White,
                        fontSize = 40.xsp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
