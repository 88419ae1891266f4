/*
 * Light theme that shares the dark theme's secondary and tertiary brand colors.
 */
package garrorix.libraries.ui_components.util

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.bradanix.core_ui.compose.resources.colors.AMI_BLUE
import com.bradanix.core_ui.compose.resources.colors.AMI_PURPLE

object DefaultTheme : ComposeTheme {
    /**
     * Unlisted roles keep the lightColorScheme defaults; primary is black with white content on a
     * white background.
     */
    override val colorScheme: ColorScheme = lightColorScheme(
        primary = Color.Black,
        onPrimary = Color.White,
        secondary = AMI_BLUE,
        onSecondary = Color.White,
        tertiary = AMI_PURPLE,
        background = Color.White,
    )
}
