/*
 * Draws a tappable funding-level card without a bonus. It has a full-width blue row showing the
 * credit count and a lighter tab showing the price, and the tab can also carry a best-value badge.
 * The Box stacks both children: the tab sits at the top-right and the row at the bottom-left, and
 * zIndex draws the tab over the row where they overlap. A tap anywhere in the padded Box calls
 * onClickAction, with no ripple.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * creditAmount is printed as a plain integer and displayPrice is shown exactly as passed, with no
 * formatting here.
 */
@Composable
fun SelectedFundingLevelNoBonus(
    creditAmount: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit
) {

    // The Box takes the height of its tallest child, the 85dp tab, so the 75dp row aligned to the
    // bottom leaves the tab standing 10dp above the row's top edge.
    Box(
        Modifier
            .fillMaxWidth()
            .noRippleClickable { onClickAction() }
            .padding(start = 8.dp, end = 8.dp, top = 16.dp, bottom = 0.dp)
    ) {
        // The padding comes before the size, so the tab's background covers an 82x85dp area set
        // 14dp in from the Box's right content edge. Only the top corners are rounded because the
        // lower part of the tab lies over the row.
        Column(
            Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(horizontal = 14.dp, vertical = 0.dp)
                .height(85.dp)
                .width(82.dp)
                .background(
                    R.color.amiBLsecondaryLightBlue.colorRes,
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Without the flag only the price remains, and Arrangement.Center centres it
            // vertically in the tab.
            if (isBestValue) {
                Image(
                    painter = R.drawable.bluestar.drawableRes,
                    contentDescription = null
                )
                Text(
                    text = R.string.best_value.stringRes,
                    color = R.color.amiBLTextDarkBlue.colorRes,
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.xsp,
                    textAlign = TextAlign.Center
                )
            }

            // The price is always shown, below the badge when the badge is present.
            Text(
                text = displayPrice,
                color = R.color.amiBLTextDarkBlue.colorRes,
                fontWeight = FontWeight.Bold,
                fontSize = 24.xsp
            )


        }

        // The row's padding comes after its background, so the blue fills the whole 75dp and the
        // 8dp insets only the icons and text.
        Row(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(75.dp)
                .background(
                    R.color.amiBLPrimaryBlue.colorRes,
                    RoundedCornerShape(12.dp)
                )
                .padding(8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            // This icon follows the row's Top alignment, while the coin image and the text
            // override it to centre vertically.
            Image(
                painter = R.drawable.ic_check_circle.drawableRes,
                contentDescription = null,
                colorFilter = ColorFilter.tint(Color.White)
            )

            Image(
                painter = R.drawable.coinstack.drawableRes,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp)
            )

            // Builds two differently sized spans on one line, e.g. creditAmount 500 gives a bold
            // 24-size "500 " followed by the 12-size credits label.
            val annotation = buildAnnotatedString {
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
                    append(R.string.credits.stringRes)
                }
            }
            // Neither span sets a colour, so this white applies to both the number and the label.
            Text(
                text = annotation,
                Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 4.dp),
                color = Color.White
            )
        }
    }
}
