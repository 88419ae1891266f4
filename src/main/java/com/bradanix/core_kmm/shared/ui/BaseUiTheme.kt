/*
 * Builds Material 3 light and dark color schemes from two subclass-supplied highlight colors plus
 * shared text and surface resource colors. Both schemes use the shared text color as primary, the
 * highlight as secondary with white on it, and the alternate highlight as tertiary. They differ
 * only in background and inverse surface colors.
 */
package com.bradanix.core_kmm.shared.ui

import android.content.Context
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.bradanix.core_kmm.SharedRes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseUiTheme : KoinComponent {
    /**
     * Koin injects this lazily on first read, so a Context must be registered in Koin before
     * either scheme getter runs.
     */
    protected val context: Context by inject()

    /**
     * This becomes the secondary color in both schemes, with white content drawn on it.
     */
    abstract val highlightColor: Color
    abstract val altHighlightColor: Color

    /**
     * This is a getter, so the scheme and its resource colors are rebuilt on every read.
     */
    open val lightColorScheme: ColorScheme
        get() {
            val textColor = SharedRes.colors.amiText.toColor(context)

            val onWhite = Color.White

            val highlight = highlightColor
            val onHigh = Color.White

            val altHighlight = altHighlightColor

            return lightColorScheme(
                primary = textColor,
                onPrimary = Color.White,
                secondary = highlight,
                onSecondary = onHigh,
                tertiary = altHighlight,
                background = onWhite,
                inverseSurface = Color.Transparent,
                inverseOnSurface = Color.Black
            )
        }

    /**
     * Unlike the light scheme, the background is transparent and the inverse surface comes from a
     * shared resource color, with white drawn on it.
     */
    open val darkColorScheme: ColorScheme
        get() {
            val textColor = SharedRes.colors.amiText.toColor(context)
            val nearClear = Color.Transparent

            val highlight = highlightColor
            val onHigh = Color.White

            val altHighlight = altHighlightColor

            val searchBar = SharedRes.colors.amiInversionSurface.toColor(context)

            return darkColorScheme(
                primary = textColor,
                onPrimary = Color.White,
                secondary = highlight,
                onSecondary = onHigh,
                tertiary = altHighlight,
                background = nearClear,
                inverseSurface = searchBar,
                inverseOnSurface = Color.White
            )
        }
}
