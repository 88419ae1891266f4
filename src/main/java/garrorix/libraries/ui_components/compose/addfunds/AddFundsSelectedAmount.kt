/*
 * Draws the highlighted state of an add-funds purchase option as a Compose card and reports taps
 * through a callback. One outer Box stacks two layers. The first is a narrow light-blue price tab
 * pinned to the top-end corner and raised with zIndex so it draws over the card. The second is a
 * bottom-start column holding the credit summary row and the disclaimer strip beneath it. The
 * caller supplies the counts, the already formatted price string and the best-value flag, while
 * labels come from shared string resources and colors from shared color resources resolved against
 * the current Android context.
 */
package garrorix.libraries.ui_components.compose.addfunds

import garrorix.libraries.ui_components.R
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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

/**
 * creditAmount and bonusCredits are printed as plain integers with no digit grouping, displayPrice
 * is shown verbatim, and isBestValue only adds the star and label above the price. onClickAction
 * is the composable's sole output, and no state is held, so each recomposition rebuilds the card
 * from these parameters.
 */
@Composable
fun AddFundsSelected(
    creditAmount: Int,
    bonusCredits: Int,
    displayPrice: String,
    isBestValue: Boolean,
    onClickAction: () -> Unit
) {
    // noRippleClickable sits before padding in the modifier chain, so the clickable area includes
    // the 8dp side margins and the 12dp top margin as well as the content. As a Box it sizes to
    // its largest child and overlays its two children rather than stacking them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onClickAction.invoke() }
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order sets the geometry. The 14dp horizontal padding is applied outside, then a
        // fixed 133dp height (fillMaxHeight after it cannot exceed that size), then an 82dp width.
        // The tab therefore takes 110dp of width from the end edge, while only the inner 82 by
        // 133dp area gets the light-blue fill with rounded top corners. zIndex 1f makes it draw
        // above the bottom-start column, which keeps the default zIndex of 0.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(1f)
                .padding(horizontal = 14.dp)
                .height(133.dp)
                .fillMaxHeight()
                .width(82.dp)
                .background(
                    color = SharedRes.colors.amiBLsecondaryLightBlue.toColor(LocalContext.current),
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this Box all of the tab's height, so the best-value block and the
            // price overlay each other inside it instead of stacking.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(IntrinsicSize.Max),
            ) {
                // When isBestValue is false, nothing is drawn at the top of the tab. The price
                // keeps the same position because it is aligned to the Box center independently of
                // this block.
                if (isBestValue) {
                    Column(
                        modifier = Modifier.align(Alignment.TopCenter),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally, // This centers the items horizontally
                    ) {
                        Image(
                            painter = CoreRes.images.blueStar.drawableResId.toDrawableResource(),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                        // The moko string resource is turned into a StringDesc with desc() and
                        // resolved to text through getLocal, and the other labels below follow the
                        // same pattern.
                        Text(
                            text = CoreRes.strings.best_value.desc().let { it.getLocal() },
                            color = SharedRes.colors.amiBLTextDarkBlue.toColor(LocalContext.current),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // The 13dp top padding is part of the padded box that gets centered, so the
                // visible price sits about 6.5dp below the tab's center.
                Text(
                    text = displayPrice,
                    modifier = Modifier
                        .padding(top = 13.dp)
                        .align(Alignment.Center),
                    color = SharedRes.colors.amiBLTextDarkBlue.toColor(LocalContext.current),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                // This Row has rounded top corners, and the disclaimer Box further down has
                // rounded bottom corners, so together they form one blue card with four rounded
                // corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(0.9f)
                        .align(Alignment.BottomStart)
                        .background(
                            color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                            shape = RoundedCornerShape(
                                topStart = 12.dp,
                                topEnd = 12.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 0.dp
                            )
                        )
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Decorative icons use a null contentDescription so accessibility services
                    // skip them, and the check mark is tinted white to match the text.
                    Image(
                        painter = R.drawable.ic_check_circle.toDrawableResource(),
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
                                painter = CoreRes.images.coinStack.drawableResId.toDrawableResource(),
                                contentDescription = null,
                            )
                            Column(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // With creditAmount = 500 this reads "500 " in 24sp bold, followed
                                // by the localized credits label in 12sp medium, all in white.
                                Text(
                                    text = buildAnnotatedString {
                                        withStyle(
                                            SpanStyle(
                                                fontSize = 24.sp,
                                                fontWeight = FontWeight.Bold,
                                            )
                                        ) {
                                            append("$creditAmount ")
                                        }
                                        withStyle(
                                            SpanStyle(
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Medium

                                            )
                                        ) {
                                            append(CoreRes.strings.credits.desc().let { it.getLocal() })
                                        }
                                    },
                                    color = Color.White
                                )
                                // The bonus chip background is a linear gradient between the two
                                // yellow shared colors, clipped to 4dp rounded corners, with 12dp
                                // of horizontal padding around the text.
                                Row(
                                    modifier = Modifier
                                        .background(
                                            brush = Brush.linearGradient(
                                                listOf(
                                                    SharedRes.colors.addFundsGradientYellowStart.toColor(LocalContext.current),
                                                    SharedRes.colors.addFundsGradientYellowEnd.toColor(LocalContext.current)
                                                )
                                            ),
                                            shape = RoundedCornerShape(4.dp)
                                        )
                                        .padding(horizontal = 12.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        text = buildAnnotatedString {
                                            withStyle(
                                                SpanStyle(
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Bold,
                                                )
                                            ) {
                                                // With bonusCredits = 50 the bold run is "+50 ",
                                                // then the localized bonus word passed through the
                                                // locale-invariant uppercase(), then a trailing
                                                // space. A value of 0 still renders as "+0" because
                                                // the chip is always shown.
                                                append("+" + bonusCredits + " " + CoreRes.strings.bonus.desc().let {
                                                    it.getLocal()
                                                }.uppercase() + " ")
                                            }
                                            withStyle(
                                                SpanStyle(
                                                    fontSize = 10.sp,
                                                    fontWeight = FontWeight.Medium
                                                )
                                            ) {
                                                // The smaller 10sp run appends the credits_with_star
                                                // string directly after that trailing space, in the
                                                // same white color.
                                                append(CoreRes.strings.credits_with_star.desc().let {
                                                    it.getLocal()
                                                })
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

            // height(IntrinsicSize.Min) sizes the strip to the disclaimer text's minimum intrinsic
            // height plus its padding. zIndex 1f draws it above the summary Box that precedes it
            // in this Column. Both background modifiers use the same bottom-rounded shape: the
            // solid primary blue is painted first and the blue gradient is painted over it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .zIndex(1f)
                    .background(
                        color = SharedRes.colors.amiBLPrimaryBlue.toColor(LocalContext.current),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 12.dp,
                            bottomStart = 12.dp
                        )
                    )
                    .background(
                        brush = Brush.linearGradient(
                            listOf(
                                SharedRes.colors.addFundsGradientBlueStart.toColor(LocalContext.current),
                                SharedRes.colors.addFundsGradientBlueEnd.toColor(LocalContext.current)
                            )
                        ),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 12.dp,
                            bottomStart = 12.dp
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The 35dp start inset shifts the disclaimer right of the card's left edge, and
                // the 8dp bottom padding adds space below the last line. The fixed 20sp line
                // height sets the spacing whenever the text wraps onto more lines.
                Text(
                    text = CoreRes.strings.bonus_credits_disclaimer.desc().let {
                        it.getLocal()
                    },
                    modifier = Modifier
                        .padding(start = 35.dp, top = 4.dp, end = 0.dp, bottom = 8.dp)
                        .align(Alignment.CenterStart),
                    color = Color.White,
                    fontSize = 12.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
