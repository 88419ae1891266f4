/*
 * Shared contract for reading a Material 3 color scheme from any theme object.
 */
package garrorix.libraries.ui_components.util

import androidx.compose.material3.ColorScheme

interface ComposeTheme {
    val colorScheme: ColorScheme
}
