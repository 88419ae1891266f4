/*
 * Fills the available space with the content and, while showBlur is true, blurs it by 10dp and
 * lays a full-size overlay on top that absorbs taps.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

@Composable
fun BlurBox(
    showBlur: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The blur goes on the outer box, so it covers the content and the overlay alike.
    val blurEffect = if (showBlur) {
        modifier
            .fillMaxSize()
            .blur(10.dp)
    } else {
        modifier.fillMaxSize()
    }

    Box(modifier = blurEffect) {
        content() // Основной контент

        // The overlay is declared after the content, so it draws above it and takes clicks first.
        if (showBlur) {
            // Overlay для блокировки кликов
            Box(
                modifier = Modifier.fillMaxSize().noRippleClickable { }
            ) {}
        }
    }
}
