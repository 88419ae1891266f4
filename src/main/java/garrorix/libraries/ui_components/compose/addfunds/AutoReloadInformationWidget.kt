/*
 * Renders a rounded, blue-tinted information card that shows a caller's text, optionally preceded
 * by an info icon. The text goes through DynamicString.markSeparatedString and is drawn by
 * DecoratedText, and the card, icon and text colors are all resolved from CoreRes against the
 * current Android context.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.shared.ui.DecoratedText
import com.bradanix.core_kmm.shared.ui.toColor
import com.bradanix.core_kmm.shared.util.DynamicString

@Composable
fun AutoReloadInformationWidget(
    text: String,
    modifier: Modifier = Modifier,
    showIcon: Boolean = false
) {
    // Read once because toColor needs the context for the container color, the icon tint and the
    // text color below.
    val context = LocalContext.current
    Card(
        modifier = modifier.padding(horizontal = 8.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = CoreRes.colors.amiBLInformationBlueBackground.toColor(context)
        )
    ) {
        // Top alignment keeps the icon level with the first line of text when the text wraps,
        // instead of centering it on the whole block.
        Row(
            // Without the icon the text gets extra horizontal inset
            modifier = Modifier.padding(
                horizontal = if (showIcon) 13.5.dp else 29.5.dp,
                vertical = 12.dp
            ),
            verticalAlignment = Alignment.Top
        ) {
            if (showIcon) {
                // The 2dp top padding nudges the icon down toward the first text line, and the 8dp
                // end padding separates it from the text.
                Icon(
                    imageVector = Icons.Rounded.Info,
                    contentDescription = "Information",
                    modifier = Modifier
                        .padding(
                            top = 2.dp,
                            end = 8.dp
                        ),
                    tint = CoreRes.colors.amiBLInformationBlueText.toColor(context)
                )
            }

            // With an 18sp line height and a 12sp font size, each line gets 6sp more height than
            // the font size.
            DecoratedText(
                stringItems = DynamicString.markSeparatedString(text),
                textAlign = TextAlign.Start,
                paragraphStyle = ParagraphStyle(lineHeight = 18.sp),
                spanStyle = SpanStyle(
                    color = CoreRes.colors.amiBLInformationBlueText.toColor(context),
                    fontSize = 12.sp
                )
            )
        }
    }
}
