package com.bradanix.garrorix.util.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.shared.ui.getColorRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
private fun BonusCreditsAlert(
    data: CustomAlert,
    showProgress: Boolean,
    subMessage: String,
    start: Float,
    end: Float,
    bonusEarned: Int
) {
    val animatable = remember { Animatable(initialValue = 0f) }
    val pathMeasure = remember { PathMeasure() }

    // Keyed on Unit, so the 1.5 s draw-in runs once when this alert enters composition and does
    // not restart for new arguments.
    LaunchedEffect(Unit) {
        animatable.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 1500))
    }

    // Animated check mark and circular arc drawn above the card
    Canvas(modifier = Modifier
        .fillMaxWidth()
        .zIndex(1f)) {
        // Offsets are relative to the canvas center. A negative y places the mark above it, and
        // zIndex lets it overlap the card.
        val path = Path().apply {
            moveTo(center.x - 40, center.y - 55)
            lineTo(center.x, center.y - 20)
            lineTo(center.x + 50, center.y - 90)
        }

        pathMeasure.setPath(path, false)

        val state = derivedStateOf {
            val tempPath = Path()
            // The PathMeasure is shared, so the path is set again right before measuring to make
            // getSegment read this check mark.
            pathMeasure.setPath(path, false)

            // The segment grows with progress. At 0 it is empty, and at 1 it is the whole check
            // mark.
            pathMeasure.getSegment(
                startDistance = 0f,
                stopDistance = animatable.value * pathMeasure.length,
                destination = tempPath
            )

            tempPath
        }

        drawCircle(color = Color.White, radius = size.width / 7, center = Offset(size.width / 2, -60f))
        drawPath(
            path = state.value,
            color = Color(0xFFFAAE04),
            style = Stroke(
                width = 20f,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round
            )
        )

        // The arc starts at 6 o'clock and sweeps clockwise. It ends at 361° rather than 360°, so
        // the finished stroke overlaps its start. With a width of 1000, the ring is 200 wide and
        // centered 70 px above center.y.
        drawArc(
            color = Color(0xFFFAAE04),
            startAngle = 90f,
            sweepAngle = animatable.value * 361f,
            useCenter = false,
            topLeft = Offset(center.x - size.width / 10, center.y - 170f),
            size = Size(width = size.width / 5f, height = size.width / 5f),
            style = Stroke(width = 25f, join = StrokeJoin.Miter, cap = StrokeCap.Square)
        )
    }

    // The clip comes before the background so the gradient follows the rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 25.dp)
            .clip(shape = RoundedCornerShape(11.dp))
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(Color(0xFF080F19), Color(0xFF12223A)),
                    center = Offset(0f, 0f),
                    radius = 600f
                )
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With the 16dp padding and 16dp spacing, the title starts 64dp below the card top.
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = data.title,
            style = TextStyle(
                color = Color(0xFFFAAE04),
                fontSize = 20.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        Text(
            text = data.message,
            style = TextStyle(
                color = Color(0xFFD4E1FA),
                fontSize = 16.xsp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        )

        if (bonusEarned != 0 || showProgress) {
            Text(
                text = subMessage,
                style = TextStyle(
                    color = if (bonusEarned == 0) Color(0xFF91AAD2) else getColorRes(R.color.amiBlue),
                    fontSize = 16.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            )
        }

        // Any nonzero bonus shows the award instead of progress. A zero bonus without progress
        // shows neither.
        if (bonusEarned == 0) {
            if (showProgress) {
                BonusProgressBar(start, end)
            }
        } else {
            BonusAwardWidget(bonusEarned)
        }

        ComposeButton(data.posBtn)
    }
}
