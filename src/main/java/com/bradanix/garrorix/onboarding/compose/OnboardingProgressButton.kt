/*
 * Draws a 94dp circular progress ring with a white round "next" button centred inside it. Both sit
 * in one centred Box, and the button is declared second, so it draws on top and takes the taps.
 * The caller supplies the progress value and the click action, and this composable keeps no state
 * of its own.
 */
package com.bradanix.garrorix.onboarding.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun OnboardingProgressButton(progress: Float, onClick: () -> Unit) {
    Box(contentAlignment = Alignment.Center) {
        // The lambda reads `progress` when the indicator draws. A determinate ring fills in
        // proportion to a 0 to 1 fraction, so 0.5 fills half the circle.
        CircularProgressIndicator(
            progress = { progress },
            modifier = Modifier.size(94.dp),
            color = Color.White,
            trackColor = Color.White.copy(alpha = 0.08f),
            gapSize = (-2).dp,
        )
        // The button's size comes from its content: a 24dp icon plus 20dp padding on each side
        // gives 64dp. That leaves (94 − 64) / 2 = 15dp of ring visible around it.
        Button(
            onClick = onClick,
            shape = CircleShape,
            colors = ButtonColors(
                containerColor = Color.White,
                contentColor = Color.Black,
                disabledContainerColor = Color.White,
                disabledContentColor = Color.Black,
            ),
            contentPadding = PaddingValues(20.dp),
        ) {
            // AutoMirrored flips the arrow in right-to-left layouts. Screen readers announce
            // "Next".
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = "Next",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
