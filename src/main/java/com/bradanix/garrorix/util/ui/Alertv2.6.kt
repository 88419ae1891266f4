package com.bradanix.garrorix.util.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.getColorRes
import com.bradanix.core_kmm.shared.ui.getDrawableRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
private fun BonusProgressBar(
    percentage: Float,
    end: Float,
) {

    // Both ends are shifted by 0.03, so even a fraction of 0 shows a short fill. The shift also
    // counts toward the markers: an end of 0.18 draws 0.21 and passes the 20% marker.
    val pct = remember { Animatable(percentage+0.03f) }

    // Keyed on Unit, so this runs once when the bar enters composition. Later values of end are
    // not animated, and remember ignores new percentage values.
    LaunchedEffect(key1 = Unit) {
        pct.animateTo(targetValue = end+0.03f,
            animationSpec = tween(durationMillis = 1000, delayMillis = 500, easing = EaseOut)
        )
    }

    val gradient = createGradientBrush()

    Box(
        Modifier
            .padding(8.dp)
            .drawBehind {
                // Track at half the box height, centred vertically from height/4.
                drawRoundRect(
                    color = Color(0xFFffffff),
                    topLeft = Offset(0f, (size.height) / 4),
                    size = Size(size.width, (size.height) / 2),
                    cornerRadius = CornerRadius(50f)
                )

                // Fill width is the animated fraction of the full width, redrawn each frame as pct
                // changes.
                drawRoundRect(
                    brush = gradient,
                    topLeft = Offset(0f, (size.height) / 4),
                    size = Size(size.width * (pct.value), (size.height) / 2),
                    cornerRadius = CornerRadius(50f)
                )

                // Markers at 20%, 40%, 60% and 80% of the bar
                for (i in 1..4) {
                    // A marker turns grey once the fill has passed it and stays blue until then.
                    drawCircle(
                        color = if (size.width * (pct.value) > size.width * (i*0.2f)) Color(0xFFD9D9D9) else Color(0xFF2393BB),
                        radius = 7F,
                        center = Offset(size.width * (i * 0.2f), size.height / 2)
                    )
                }

            }
            .fillMaxWidth(), contentAlignment = Alignment.TopStart,

        ) {
        // Icon sits on the bar's right end, pushed 4dp past it.
        Image(
            painter = getDrawableRes(R.drawable.icon_bonus_bar),
            contentDescription = null,
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .offset(x = 4.dp, y=0.dp)
        )
    }


}
@Composable
private fun BonusAwardWidget(
    bonusEarned: Int
) {

    Row(horizontalArrangement = Arrangement.spacedBy(12.dp, alignment = Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {

        // Above 4, a single icon with the count replaces the row of icons.
        if (bonusEarned > 4) {
            Image(
                painter = getDrawableRes(R.drawable.icon_bonus_bar),
                contentDescription = null
            )
            Text(
                text = format(R.string.bonus_earned_X, bonusEarned),
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(8.dp))
                    .background(Color.Black)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(color = getColorRes(R.color.amiBlue), fontWeight = FontWeight.SemiBold, fontSize = 14.xsp)
            )
        } else {
            // One icon per bonus. A count of 0 or below gives an empty range and draws nothing.
            for (i in 1..bonusEarned) Image(painter = getDrawableRes(R.drawable.icon_bonus_bar),
                contentDescription = null)
        }


    }




}
