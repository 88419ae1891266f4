/*
 * Shows a full-screen loading placeholder: a faded, white-tinted icon that pulses in size above a
 * centred caption. The infinite transition produces a scale value that the Image reads on every
 * frame, and the caption also serves as the icon's content description.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.ui.local
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * Both parameters have defaults (the app config icon and the loading string), so callers can pass
 * neither.
 */
@Composable
fun LoadingIndicator(
    icon: Painter = AppConfig.appIcon.resource.local,
    text: String = R.string.loading.stringRes,
) {
    val transition = rememberInfiniteTransition("")

    // Scale goes from 1.0 to 1.2 over 750 ms and then reverses, so one grow-and-shrink cycle takes
    // 1.5 s.
    val scale by transition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(750),
            repeatMode = RepeatMode.Reverse,
        ),
        label = ""
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Size is applied before scale, so layout stays 77 dp and the pulse never shifts the
        // caption; the bottom padding sits inside that box, shrinking the drawn icon to 77 by 61
        // dp.
        Image(
            painter = icon,
            contentDescription = text,
            modifier = Modifier
                .size(77.dp)
                .scale(scale)
                .padding(bottom = 16.dp),
            alpha = 0.2f,
            colorFilter = ColorFilter.tint(Color.White)
        )

        Text(
            text = text,
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 16.xsp,
            textAlign = TextAlign.Center,
        )
    }
}
