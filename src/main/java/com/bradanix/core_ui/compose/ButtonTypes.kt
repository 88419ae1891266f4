/*
 * Maps button styles to colors read from the current Material theme during composition.
 */
package com.bradanix.core_ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Unless a style overrides it, textColor is the theme's content color for whatever backgroundColor
 * resolves to.
 */
enum class ButtonTypes(val backgroundColor: @Composable () -> Color, val textColor: @Composable () -> Color = { MaterialTheme.colorScheme.contentColorFor(backgroundColor()) }) {
    // SECONDARY overrides the derived text color with the secondary color.
    PRIMARY({ MaterialTheme.colorScheme.secondary }), SECONDARY({ MaterialTheme.colorScheme.background }, { MaterialTheme.colorScheme.secondary }),
}
