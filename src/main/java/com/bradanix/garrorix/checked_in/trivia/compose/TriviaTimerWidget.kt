/*
 * Shows a countdown bar for a trivia question and calls onTimeEnd once the time runs out. One
 * Animatable runs from 1, or from the question's remaining fraction, down to 0, and its value
 * drives everything drawn. It sets the width of a gradient fill inside a bordered track. It also
 * controls two marker dots, which show only while the fill reaches past them. Finally, it sets the
 * number and horizontal position of a points pill. PointsPill gets the Animatable itself, so it
 * reads the live value.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt

import com.bradanix.garrorix.util.ui.createGradientBrush
import com.bradanix.core_kmm.barlink.data.QuestionDetails
import com.bradanix.core_kmm.barlink.util.toMillis
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun TriviaTimerWidget(
    modifier: Modifier = Modifier,
    questionDetails: QuestionDetails,
    onTimeEnd: () -> Unit
) {
    // Starts at 1, so the bar is full before the effect runs; remember keeps this one instance
    // across recompositions.
    val animationProgress = remember { Animatable(1f) }
    // Keyed on Unit, so this runs once per entry into composition; a different questionDetails
    // passed later does not restart it.
    LaunchedEffect(Unit) {
        // A zero or negative percentage leaves the bar full; otherwise the value is used directly
        // as the fill fraction.
        if (questionDetails.waitTime.percentage > 0) {
            animationProgress.snapTo(questionDetails.waitTime.percentage.toFloat())
        }
        // Suspends until the value reaches 0. With timeUntilSec 10 and delaySecs 2, the bar holds
        // for 2 s, then empties linearly over 10 s.
        animationProgress.animateTo(
            targetValue = 0f, animationSpec = tween(
                durationMillis = questionDetails.waitTime.timeUntilSec.toMillis().toInt(),
                delayMillis = questionDetails.delaySecs.toMillis().toInt(),
                easing = LinearEasing
            )
        )
        // Runs only after the animation completes; if the effect is cancelled first, animateTo
        // throws and this is skipped.
        onTimeEnd()
    }

    val shapeRounding = RoundedCornerShape(16.dp)

    BoxWithConstraints(modifier = modifier
        .fillMaxWidth()
        .height(54.dp)) {
        // Points scale with progress, so 0.4567 shows 457, a full bar shows 1000 and an empty one
        // shows 0.
        PointsPill(
            points = (1000 * animationProgress.value).roundToInt(),
            offsetX = maxWidth,
            offsetY = maxHeight / 2f,
            progress = animationProgress
        )
        // The padding comes before the clip and border, so the track sits 12 dp inside the
        // widget's sides.
        val dashboardModifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .then(Modifier
                .clip(shapeRounding)
                .background(Color.Transparent)
                .border(1.dp, Color(0xFF616161), shapeRounding)
                .height(22.dp)
                .fillMaxWidth())
        Box(modifier = dashboardModifier) {
            val brush = createGradientBrush()
            Box(
                modifier = Modifier
                    .clip(shapeRounding)
                    .drawWithCache {
                        // The draw lambda reads the progress at draw time and scales the fill
                        // width by it.
                        onDrawBehind {
                            drawRoundRect(
                                brush = brush, size = Size(
                                    size.width * animationProgress.value,
                                    size.height
                                )
                            )
                            // The dots mark 25% and 50% of the track. At 0.3 only the 25% dot is
                            // drawn, and below 0.25 neither is. The radius 7f is in pixels, not
                            // dp.
                            if (size.width * animationProgress.value > size.width * .25f) {
                                drawCircle(
                                    Color(0xFFD9D9D9),
                                    7f, center = Offset(size.width * .25f, size.height / 2)
                                )
                            }
                            if (size.width * animationProgress.value > size.width * .50f) {
                                drawCircle(
                                    Color(0xFFD9D9D9),
                                    7f, center = Offset(size.width * .50f, size.height / 2)
                                )
                            }
                        }
                    }
                    .fillMaxHeight()
                    .fillMaxWidth()
            )
        }
    }
}

@Composable
private fun PointsPill(
    points: Int = 1000,
    offsetX: Dp,
    offsetY: Dp,
    progress: Animatable<Float, AnimationVector1D>
) {
    val width = 50.dp
    val height = 28.dp
    // The farthest x offset is the container width minus the pill width minus 6 dp, so 360 dp
    // gives 304. It is remembered once, so a later maxWidth change does not move it.
    val offsetXCorrected = remember { Animatable((offsetX - (width / 2f + width / 2f + 6.dp)).value) }
    // The x offset scales with progress, sliding the pill from the right at 1 to the left edge at
    // 0. The y offset is 27 − 14 − 8 = 5 dp for the 54 dp widget.
    Box(
        modifier = Modifier
            .height(height)
            .width(width)
            .zIndex(1f)
            .offset(
                x = (offsetXCorrected.value * progress.value).dp,
                y = offsetY - (height / 2f) - 8.dp
            )
            .then(
                Modifier
                    .clip(RoundedCornerShape(38.dp))
                    .border(1.dp, Color.White, RoundedCornerShape(38.dp))
            )
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFE9207B),
                        Color(0xFF89174B),
                    )
                )
            )
    ) {
        Text(
            text = points.toString(),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 12.xsp,
        )
    }
}
