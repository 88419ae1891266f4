/*
 * Draws a loading overlay only while showLoading is true, and composes nothing otherwise. A
 * full-screen layer centres a rounded dark-gradient card that holds a white spinner.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * zIndex(1f) draws the overlay above siblings in the same parent that keep the default index of 0.
 */
@Composable
fun SmallLoader(showLoading: Boolean) {
    // The empty click handler swallows touches meant for the content beneath the loader
    if (showLoading) Box(
        modifier = Modifier.fillMaxSize().noRippleClickable {  }.zIndex(1f),
        contentAlignment = Alignment.Center
    ) {
        // The card sizes itself to the spinner plus 28dp padding on each side. Its radial gradient
        // starts at Offset.Zero, the card's top-left corner, and spreads over a 600-pixel radius.
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            Color(0xFF080F19),
                            Color(0xFF12223A)
                        ), radius = 600f, center = Offset.Zero
                    ), shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) { CircularProgressIndicator(modifier = Modifier.padding(28.dp), color = Color.White) }
    }
}
