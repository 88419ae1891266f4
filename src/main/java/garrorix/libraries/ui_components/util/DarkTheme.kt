/*
 * Dark theme whose color scheme is built once, on first access to the object, from Material 3 dark
 * defaults.
 */
package garrorix.libraries.ui_components.util

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color
import com.bradanix.core_ui.compose.resources.colors.AMI_BLUE
import com.bradanix.core_ui.compose.resources.colors.AMI_PURPLE
import com.bradanix.core_ui.compose.resources.colors.DARK_TOOLBAR

object DarkTheme : ComposeTheme {
    /**
     * Roles not named here keep the darkColorScheme defaults; primary uses the toolbar color
     * rather than a brand color.
     */
    override val colorScheme: ColorScheme = darkColorScheme(
        primary = DARK_TOOLBAR,
        onPrimary = Color.White,
        secondary = AMI_BLUE,
        onSecondary = Color.White,
        tertiary = AMI_PURPLE,
        background = Color.Black,
    )
}
