/*
 * Draws one Material 3 Text with a fixed size and weight, coloured with the theme's
 * inverseOnSurface colour.
 */
package com.bradanix.core_kmm.barlink.ui.arcade

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Bold section title of the games list, inset like the rows below it.
 */
@Composable
fun ListHeader(text: String) {
    // The size is given in sp, so it grows with the user's font scale, while the 16.dp padding
    // stays fixed.
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = MaterialTheme.colorScheme.inverseOnSurface,
        fontSize = 23.sp,
        fontWeight = FontWeight.Bold
    )
}
