/*
 * Draws animated wavy lines: each WaveEffect strokes one translucent white cubic curve across its
 * canvas, and TripleWave composes three of them. The ends of each curve sit at random vertical
 * offsets from the middle. Its two control points swing in opposite directions as an infinite
 * transition moves a value from -1 to 1 and back, starting at a random point so the waves move out
 * of step.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
private fun WaveEffect(modifier: Modifier = Modifier) {
    // These are pixel offsets from -100 to 100 for the left and right ends; they are not
    // remembered, so each recomposition picks new ones.
    val basePos = (-100..100).random()
    val basePos2 = (-100..100).random()

    // With FastForward, the animation starts as if this many milliseconds, from 50 to 8000, had
    // already passed, instead of waiting.
    val startAfter = (50..8000).random()
    val transition = rememberInfiniteTransition(label = "dip height")
    val dipHeight = transition.animateFloat(
        initialValue = -1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(10_000),
            repeatMode = RepeatMode.Reverse,
            StartOffset(startAfter, StartOffsetType.FastForward)),
        label = "dip value"
    )

    Canvas(modifier = modifier.fillMaxSize()) {
        val wavePath = Path().apply {

            val width = this@Canvas.size.width
            val height = this@Canvas.size.height

            moveTo(x = 0f, y = (height / 2) + basePos)

            // The control points at 45% and 55% of the width mirror each other around the centre
            // line. At dipHeight 1, the first sits 250 px below it and the second 250 px above,
            // forming an S that reverses as the value falls to -1.
            cubicTo(
                x1 = width * .45f,
                y1 = (height / 2) + (dipHeight.value * 250f),

                x2 = width * .55f,
                y2 = (height / 2) - (dipHeight.value * 250f),

                x3 = width,
                y3 = (height / 2) + basePos2,
            )
        }

        drawPath(wavePath, Color.White.copy(alpha = 0.3f), style = Stroke(width = 2f))
    }
}

@Composable
fun TripleWave() {
    // Each call draws its own random offsets and start point, so the three curves differ.
    for (i in 1..3) {
        WaveEffect()
    }
}
