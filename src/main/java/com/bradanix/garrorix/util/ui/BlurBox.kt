/*
 * Fills the available space with the given content. While showBlur is true, it blurs the whole box
 * by 10 dp and lays an empty full-size box over the content.
 */
package com.bradanix.garrorix.util.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

import com.bradanix.core_kmm.shared.ui.noRippleClickable

@Composable
fun BlurBox(
    showBlur: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize().let { mod -> if (showBlur) mod.blur(10.dp) else mod },
    ) {
        content()
        // The overlay comes after the content, so it sits on top and takes the taps.
        if (showBlur) {
            // Overlay that swallows clicks while the content is blurred
            Box(
                Modifier.fillMaxSize().noRippleClickable { }
            ) {}
        }
    }
}
