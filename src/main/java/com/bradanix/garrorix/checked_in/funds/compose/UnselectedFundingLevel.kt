/*
 * Draws one unselected credit-purchase option: a price tab fixed to the top-right corner, layered
 * over a full-width card that shows a faint radio icon, a coin image, the credit count and a bonus
 * badge. Tapping anywhere in the outer box calls onClickAction, with no ripple. When isBestValue
 * is true, the tab is 10dp taller and shows a star and a label above the price. Colors, images and
 * fixed labels come from resource lookups through colorRes, drawableRes and stringRes; everything
 * else comes from the parameters.
 */
package com.bradanix.garrorix.checked_in.funds.compose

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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * creditAmount and bonusCredits are printed exactly as given, with no checks, so zero or negative
 * values still show (for example "+0"). displayPrice is shown without formatting, and
 * onClickAction defaults to doing nothing.
 */
@Composable
fun UnselectedFundingLevel(
    creditAmount: Int,
    bonusCredits: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit = {}
) {
    // Both children sit in one Box, so the tab and the card overlap wherever their bounds meet.
    // The click modifier comes before padding, so taps on the padded margin also trigger
    // onClickAction.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClickAction.invoke() }
            .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 0.dp)
    ) {
        // The horizontal padding comes before width, so the total slot is 82 + 2×14 = 110dp wide.
        // The later background fills only the inner 82dp, which leaves a 14dp gap from the right
        // edge. zIndex(1f) draws the tab above the card that follows it.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(horizontal = 14.dp)
                .height(if(isBestValue) 95.dp else 85.dp)
                .width(82.dp)
                .background(color = com.bradanix.garrorix.R.color.amiBLPrimaryBlue.colorRes,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The extra 10dp of height (95 vs 85) makes room for the star and label.
            // Arrangement.Center keeps the whole stack vertically centered.
            if(isBestValue) {
                Image(
                    painter = com.bradanix.garrorix.R.drawable.star.drawableRes,
                    contentDescription = null,
                    modifier = Modifier.padding(top = 8.dp)
                )
                Text(
                    text = com.bradanix.garrorix.R.string.best_value.stringRes,
                    color = Color.White,
                    fontSize = 12.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            // The price is always shown, with or without the best-value header.
            Text(
                text = displayPrice,
                color = Color.White,
                fontSize = 24.xsp,
                fontWeight = FontWeight.Bold
            )
        }

        // IntrinsicSize.Min sets the row's height to its children's minimum intrinsic height, so
        // the row is as tall as its tallest child needs. The border and background use the same
        // 12dp shape so the outline matches the fill. The 8dp padding comes last, so it insets the
        // content inside both.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(IntrinsicSize.Min)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.inverseOnSurface.copy(0.10f),
                    shape = RoundedCornerShape(12.dp)
                )
                .background(
                    color = Color.White.copy(0.05f),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The radio icon is tinted and drawn at 10% alpha to mark this option as not selected.
            Image(
                painter = com.bradanix.garrorix.R.drawable.radiooff.drawableRes,
                contentDescription = null,
                alpha = 0.1f,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inverseOnSurface)
            )
            // The row aligns children to the top, but this coin overrides that and centers
            // vertically within the row's intrinsic height.
            Image(
                painter = com.bradanix.garrorix.R.drawable.coinstack.drawableRes,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp)
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Two spans share one Text. For example, creditAmount 500 gives a large bold "500
                // " followed by the credits string in small text; the trailing space separates the
                // two.
                val creditsText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 24.xsp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append("$creditAmount ")
                    }
                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        append(com.bradanix.garrorix.R.string.credits.stringRes)
                    }
                }
                Text(
                    text = creditsText,
                    color = MaterialTheme.colorScheme.inverseOnSurface
                )
            }
            // The bonus badge has a two-color yellow gradient with 4dp corners. It takes only its
            // content's width after the credits column.
            Row(
                modifier = Modifier
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                com.bradanix.garrorix.R.color.addFundsGradientYellowStart.colorRes,
                                com.bradanix.garrorix.R.color.addFundsGradientYellowEnd.colorRes
                            )
                        ),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val bonusText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        // For example, bonusCredits 50 with the bonus string set to "Bonus" gives
                        // "+50 BONUS ". Kotlin's uppercase() ignores the device locale.
                        append("+$bonusCredits ${com.bradanix.garrorix.R.string.bonus.stringRes.uppercase()} ")
                    }
                    withStyle(
                        style = SpanStyle(
                            fontSize = 10.xsp,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        // This smaller span comes right after the trailing space above, so the
                        // bold count and the label read as one line when there is room.
                        append(com.bradanix.garrorix.R.string.credits_with_star.stringRes)
                    }
                }
                Text(
                    text = bonusText,
                    color = Color.White
                )
            }
        }
    }
}
