/*
 * Draws one funding-level card that calls onClickAction when tapped anywhere on it. The card
 * stacks a price tab at the top-right over a blue credit panel at the bottom-left. Below the panel
 * sits a disclaimer strip. When isBestValue is true, the tab shows a star and a label above the
 * price. The label reports its measured line count into a remembered state, and the price's offset
 * reads that state. So a label that wraps pushes the price down on the next placement, without the
 * caller passing any layout information.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

/**
 * The inputs are shown as they are, with no formatting. displayPrice appears verbatim.
 * creditAmount and bonusCredits are written as plain decimal numbers with no digit grouping, so
 * 1500 credits appears as "1500". The only internal state is the label's line count.
 */
@Composable
fun SelectedFundingLevel(
    creditAmount: Int,
    bonusCredits: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit,
) {
    // Holds the best-value label's line count, which only that label's onTextLayout sets. Any
    // value of 1 or less leaves the price unshifted, so the initial 1 or 0 gives the same layout
    // until the label is measured. remember is keyed on isBestValue, so the value survives
    // recompositions until that flag changes.
    val lineCountMutableState = remember(isBestValue) { mutableIntStateOf(if (isBestValue) 1 else 0) }
    // noRippleClickable comes before padding in the chain, so the 8dp side margins and the 16dp
    // top margin are inside the area it wraps. Taps on that margin still reach onClickAction.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClickAction() }
            .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 0.dp)
    ) {
        // Both this tab and the bottom Column are children of the outer Box. With zIndex 1f
        // against the Column's default 0, the tab is drawn over the credit panel's right side.
        // Horizontal padding comes before width and background, so the 82dp painted area sits 14dp
        // in from the end edge and the inset stays unpainted. The tab claims 110dp at the end in
        // total.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(horizontal = 14.dp)
                .height(130.dp)
                .fillMaxHeight()
                .width(82.dp)
                .background(
                    color = R.color.amiBLsecondaryLightBlue.colorRes,
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Box is the column's only child, so weight(1f) gives it the whole height of the
            // tab. Both the best-value block and the price are positioned inside this one area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(IntrinsicSize.Max)
            ) {
                // The best-value block is pinned to the top centre, while the price is centred on
                // its own in the same Box. The two do not push each other apart. Only the offset
                // on the price keeps them from overlapping when the label wraps.
                if (isBestValue) {
                    Column(
                        modifier = Modifier.align(Alignment.TopCenter),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = R.drawable.bluestar.drawableRes,
                            contentDescription = null,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                        // onTextLayout runs after every layout of this label and stores the
                        // measured line count in the state. The price's offset lambda reads that
                        // state, so a change moves the price on the next placement.
                        Text(
                            text = R.string.best_value.stringRes,
                            color = R.color.amiBLTextDarkBlue.colorRes,
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            onTextLayout = { lineCountMutableState.intValue = it.lineCount }
                        )
                    }
                }
                // The offset lambda's IntOffset is in pixels, not dp. For example, a label
                // measured at 2 lines moves the price 40 px down, and 1 line leaves it at 0. The
                // visible distance therefore shrinks on denser screens.
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        // Shift the price down when the best-value label wraps onto several lines
                        .offset { IntOffset(0, if (lineCountMutableState.intValue > 1) 40 else 0) },
                    text = displayPrice,
                    color = R.color.amiBLTextDarkBlue.colorRes,
                    fontSize = 24.xsp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Aligned to the bottom start, this column puts the credit panel above the disclaimer
        // strip. Both fill the width, so the tab, aligned to the top end, overlaps their right
        // side.
        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box {
                // Padding comes after background, so the 8dp gap is painted blue inside the
                // rounded top corners. The icon and text start 8dp in from the panel's edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(.9f)
                        .align(Alignment.BottomStart)
                        .background(
                            color = R.color.amiBLPrimaryBlue.colorRes,
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        )
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The radio icon is tinted white in every case. This card always draws the
                    // selected-state icon, whatever the inputs are.
                    Image(
                        painter = R.drawable.radioon.drawableRes,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier.padding(start = 5.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = R.drawable.coinstack.drawableRes,
                                contentDescription = null,
                            )
                            Column(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // The two styled spans share one Text, so they wrap and baseline
                                // together. The trailing space in the first span separates the
                                // number from the label. For example, 500 renders as a 24sp bold
                                // "500 " followed by the 12sp credits string.
                                Text(
                                    text = buildAnnotatedString {
                                        withStyle(style = SpanStyle(fontSize = 24.xsp, fontWeight = FontWeight.Bold)) {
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
                                    },
                                    color = Color.White
                                )
                                // linearGradient is given no start or end, so it runs diagonally
                                // across the whole badge, from the top-left to the bottom-right.
                                // The badge's rounded corners clip the gradient.
                                Row(
                                    modifier = Modifier
                                        .background(
                                            Brush.linearGradient(
                                                colors =
                                                    listOf(
                                                        R.color.addFundsGradientYellowStart.colorRes,
                                                        R.color.addFundsGradientYellowEnd.colorRes,
                                                    )
                                            ),
                                            shape = RoundedCornerShape(4.dp)
                                        )
                                        .padding(horizontal = 12.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The bonus line is a 12sp bold span followed by a 10sp span.
                                    // For example, bonusCredits 50 gives "+50 " plus the
                                    // uppercased bonus string and a space, and then the
                                    // credits_with_star string.
                                    Text(
                                        text = buildAnnotatedString {
                                            withStyle(
                                                style = SpanStyle(
                                                    fontSize = 12.xsp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            ) {
                                                // The "+" prefix is written in code rather than
                                                // taken from the string resource. uppercase()
                                                // without a locale argument is locale-invariant, so
                                                // the casing does not follow the device language.
                                                append("+$bonusCredits ${R.string.bonus.stringRes.uppercase()} ")
                                            }
                                            withStyle(
                                                style = SpanStyle(
                                                    fontSize = 10.xsp,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            ) {
                                                append(R.string.credits_with_star.stringRes)
                                            }
                                        },
                                        color = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Both background calls use the same shape, so the gradient is painted over the solid
            // primary blue. Only the bottom corners are rounded, so the strip's square top meets
            // the panel above it. The 96dp end padding keeps the content clear of the right-hand
            // area that the tab column occupies above. IntrinsicSize.Min sizes the strip to its
            // text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .zIndex(2f)
                    .background(
                        color = R.color.amiBLPrimaryBlue.colorRes,
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                    )
                    .background(
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    R.color.addFundsGradientBlueStart.colorRes,
                                    R.color.addFundsGradientBlueEnd.colorRes,
                                )
                        ),
                        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                    )
                    .padding(
                        end = 96.dp,
                    )
            ) {
                // The text is centred within the width left after the strip's 96dp end padding,
                // not across the full card. Its 4dp top and 8dp bottom padding set the strip's
                // height together with the text.
                Text(
                    modifier = Modifier
                        .padding(top = 4.dp, bottom = 8.dp)
                        .align(Alignment.Center),
                    text = R.string.bonus_credits_disclaimer.stringRes,
                    color = Color.White,
                    fontSize = 12.xsp
                )
            }
        }
    }
}
