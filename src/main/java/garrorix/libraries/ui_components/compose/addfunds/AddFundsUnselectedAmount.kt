/*
 * Renders one unselected add-funds option as a card that responds to taps anywhere on it. A blue
 * price tab sits over the top-right corner of a rounded row. The row holds an unchecked radio
 * icon, a coin image, the credit count and a yellow bonus badge. The parameters go straight into
 * text, and only isBestValue changes the layout, by adding a star and a label above the price.
 * Shared colors are resolved through the current Context and the rest come from the MaterialTheme
 * inverse scheme, so the card needs a MaterialTheme around it to pick up the intended colors.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.SharedRes
import com.bradanix.core_kmm.shared.ui.getLocal
import com.bradanix.core_kmm.shared.ui.toColor
import com.bradanix.core_ui.compose.extensions.toDrawableResource
import com.bradanix.core_ui.compose.extensions.noRippleClickable

import dev.icerock.moko.resources.desc.desc

import garrorix.libraries.ui_components.R

/**
 * creditAmount, bonusCredits and displayPrice are printed without any formatting. For example,
 * 500, 50 and a price string produce "500 " with the credits label, "+50 " with the bonus tag, and
 * the price string unchanged. The default onClickAction does nothing, so the card can be previewed
 * without a handler.
 */
@Composable
fun AddFundsUnselected(
    creditAmount: Int,
    bonusCredits: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit = {}
) {
    // Read once per composition and used by every toColor call on the SharedRes colors below.
    val context = LocalContext.current

    // The click modifier comes before padding, so the tappable area includes the 8dp side insets
    // and the 12dp top inset as well as the card itself.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClickAction() }
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 0.dp)
    ) {
        // The price tab is aligned TopEnd while the row is aligned BottomStart, and the tab is
        // given a higher zIndex, so it draws over the row's upper right corner. The padding comes
        // before the size and background, so the 82 by 95dp blue area sits 14dp in from each side
        // of its slot. Only the top corners are rounded, so the tab looks attached to whatever
        // lies beneath it.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(horizontal = 14.dp)
                .height(95.dp)
                .width(82.dp)
                .background(
                    color = SharedRes.colors.amiBLPrimaryBlue.toColor(context),
                    shape = RoundedCornerShape(
                        topEnd = 12.dp,
                        topStart = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When this is false, only the price is shown, centered vertically in the fixed 95dp
            // tab.
            if (isBestValue) {
                Image(
                    painter = CoreRes.images.star.drawableResId.toDrawableResource(),
                    contentDescription = null
                )

                Text(
                    CoreRes.strings.best_value.desc().getLocal(),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Text(
                displayPrice,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // IntrinsicSize.Min makes the row as tall as its tallest child. The inner padding is
        // applied after the border and background, so the 8dp gap lies inside the rounded outline.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(IntrinsicSize.Min)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(12.dp)
                )
                .background(
                    color = MaterialTheme.colorScheme.inverseSurface,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tinted white at half alpha whatever the theme, which marks this option as not
            // chosen.
            Image(
                painter = R.drawable.ic_radio_button_unchecked.toDrawableResource(),
                contentDescription = null,
                alpha = 0.5f,
                colorFilter = ColorFilter.tint(Color.White)
            )

            // The coin image overrides the row's Top alignment so it stays centered against the
            // two lines of text.
            Image(
                CoreRes.images.coinStack.drawableResId.toDrawableResource(),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp)
            )

            Column(
                modifier = Modifier.padding(start = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Both spans share one Text and one color, inverseOnSurface, which contrasts with
                // the inverseSurface fill. The trailing space in the first span is the only gap
                // between the number and the label.
                Text(
                    buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("$creditAmount ")
                        }
                        withStyle(
                            style = SpanStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        ) {
                            append(CoreRes.strings.credits.desc().getLocal())
                        }
                    },
                    color = MaterialTheme.colorScheme.inverseOnSurface
                )

                // linearGradient with no offsets runs across the whole badge from one corner to
                // the other. The badge wraps its text plus 12dp on each side instead of filling
                // the column.
                Row(
                    modifier = Modifier
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    SharedRes.colors.addFundsGradientYellowStart.toColor(context),
                                    SharedRes.colors.addFundsGradientYellowEnd.toColor(context),
                                )
                            ),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // Kotlin's uppercase() does not depend on the device locale, so
                                // the localized bonus word is upper-cased the same way everywhere.
                                val bonusTag = CoreRes.strings.bonus.desc().getLocal().uppercase()

                                // With bonusCredits of 50 this gives "+50 " followed by the tag
                                // and a space, which separates it from the smaller span after it.
                                append("+$bonusCredits $bonusTag ")
                            }
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            ) {
                                // Set in 10sp medium type, smaller than the bold 12sp amount, so
                                // it reads as a suffix inside the same badge.
                                append(CoreRes.strings.credits_with_star.desc().getLocal())
                            }
                        },
                        color = Color.White
                    )
                }
            }
        }
    }
}
