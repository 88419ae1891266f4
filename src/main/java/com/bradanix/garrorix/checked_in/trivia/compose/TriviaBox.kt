/*
 * Wraps caller content in a box that centres it over a rounded white background at 10% opacity.
 * The caller's modifier is applied before the clip and background, so any padding it carries stays
 * outside the tinted, rounded area.
 */
package com.bradanix.garrorix.checked_in.trivia.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TriviaBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(
        modifier
            .clip(RoundedCornerShape(11.dp))
            .background(Color.White.copy(alpha = .1f))
        ,
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
