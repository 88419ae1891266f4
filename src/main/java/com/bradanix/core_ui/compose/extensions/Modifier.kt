/*
 * Wraps clickable in composed so each element that uses the modifier keeps its own interaction
 * source.
 */
package com.bradanix.core_ui.compose.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Clickable without any ripple or other indication.
fun Modifier.noRippleClickable(onClick: () -> Unit) = composed {
    // Remembered so the same source survives recomposition instead of being created again each
    // time.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = { onClick() }
    )
}
