/*
 * Wraps content in MaterialTheme using only the UiTheme's colors, so typography and shapes keep
 * Material defaults.
 */
package com.bradanix.core_ui.compose.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun MaterialThemeApp(
    theme: UiTheme,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = theme.colors,
        content = content
    )
}
