/*
 * Draws one tappable funding option as a card with no bonus content. A small colored price tab
 * sits at the top right and overlaps a shorter bordered row. The row shows an unchecked radio
 * outline, a coin image and the credit count. Both children share one Box. Because the Box takes
 * its height from the 85 dp tab and the 75 dp row is pinned to its bottom, the tab rises 10 dp
 * above the row's top edge.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * onClickAction defaults to a no-op, so a card built without it still consumes taps but does
 * nothing. displayPrice is shown exactly as given.
 */
@Composable
fun UnselectedFundingLevelNoBonus(
    creditAmount: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit = {},
) {

    // The tap handler sits before the padding in the chain, so the 8 dp side and 16 dp top margins
    // also respond to taps and show no ripple.
    Box (
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                onClickAction()
            }
            .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // zIndex(1f) paints the tab above the row, which is declared later and would otherwise
        // cover the tab's lower 75 dp. Because the padding comes before width(82), the tab takes
        // 110 dp of width in total. Its colored 82 dp area is inset 14 dp from the card's right
        // edge.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(
                    vertical = 0.dp,
                    horizontal = 14.dp
                )
                .height(85.dp)
                .width(82.dp)
                .background(
                    color = R.color.amiBLPrimaryBlue.colorRes,
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // With isBestValue true, the star, the label and the price stack inside the fixed 85
            // dp tab and are centered as a group. With false, only the price is centered.
            if (isBestValue) {
                Image(
                    painter = R.drawable.star.drawableRes,
                    contentDescription = null
                )
                Text(
                    text = R.string.best_value.stringRes,
                    color = Color.White,
                    fontSize = 12.xsp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = displayPrice,
                color = Color.White,
                fontSize = 24.xsp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The Row aligns children to the top, so only the radio outline sits at the top. The coin
        // and the text override this and center themselves vertically.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .height(75.dp)
                .border(
                    1.dp,
                    color = MaterialTheme.colorScheme.inverseOnSurface.copy(0.1f),
                    shape = RoundedCornerShape(12.dp)
                )
                .background(
                    color = MaterialTheme.colorScheme.inverseSurface,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The outline is tinted to the text color but drawn at 10% opacity, so it reads as
            // faint.
            Image(
                painter = R.drawable.ic_radio_button_unchecked.drawableRes,
                contentDescription = null,
                alpha = 0.1f,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.inverseOnSurface)
            )
            Image(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp),
                painter = R.drawable.coinstack.drawableRes,
                contentDescription = null
            )
            // The text has two spans in one line. For creditAmount 500, it renders "500 " at 24
            // bold followed by the credits label at 12 medium. Both spans use the color set below.
            Text(
                modifier = Modifier.Companion
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            fontSize = 24.xsp,
                            fontWeight = FontWeight.Bold,
                        )
                    ) {
                        // The trailing space separates the number from the label, since the second
                        // span adds none.
                        append("$creditAmount ")
                    }
                    withStyle(
                        style = SpanStyle(
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Medium,
                        )
                    ) {
                        append(R.string.credits.stringRes)
                    }
                },
                color = MaterialTheme.colorScheme.inverseOnSurface,
            )
        }
    }
}
