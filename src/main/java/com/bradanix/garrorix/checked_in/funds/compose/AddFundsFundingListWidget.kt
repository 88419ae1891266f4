/*
 * Shows a list of funding levels as choices the user can select. The caller owns the selection: it
 * passes in selectedIndex and gets the tapped index back through onSelectedIndexChanged, so
 * nothing is remembered here between recompositions. When hasJukebox is true, each level is drawn
 * by FundingLevelWidget. Otherwise the levels are drawn as fixed-width cards in one evenly spaced
 * row. The look of each card comes from a SimpleFundingLevel picked by whether its index matches
 * selectedIndex.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.xsp

/**
 * A selectedIndex that matches no position, such as -1 with three levels, leaves every item
 * unselected, because the selection is only ever found by comparing indexes.
 */
@Composable
fun AddFundsFundingListWidget(
    fundingLevelList: List<FundingLevel>,
    hasJukebox: Boolean = true,
    selectedIndex: Int,
    onSelectedIndexChanged: (Int) -> Unit,
) {

    if (hasJukebox) {
        // Each level gets its list position and a selected flag. The callback passes on whatever
        // index FundingLevelWidget reports, without changing it.
        fundingLevelList.forEachIndexed { index, level ->
            FundingLevelWidget(
                index = index,
                selected = selectedIndex == index,
                item = level,
                onSelectedIndexChanged = { onSelectedIndexChanged(it) }
            )
        }
    } else {
        // Without a jukebox the levels are shown as a single row of cards
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // List position is both the key for the selection and the value sent on a tap. If the
            // caller reorders fundingLevelList but keeps selectedIndex, the highlight moves to
            // whichever level now sits at that position.
            fundingLevelList.forEachIndexed { index, level ->
                val simpleFundingLevel: SimpleFundingLevel = if (index == selectedIndex) {
                    // For example, with selectedIndex 1 and three levels, only the second card
                    // takes this blue style with white text.
                    SimpleFundingLevel(
                        backgroundColor = R.color.amiBLPrimaryBlue.colorRes,
                        textColor = Color.White,
                        radioButton = R.drawable.radioon.drawableRes,
                    )
                } else {
                    SimpleFundingLevel(
                        backgroundColor = R.color.amiBLsecondaryLightBlue.colorRes,
                        textColor = R.color.amiBLTextDarkBlue.colorRes,
                        radioButton = R.drawable.radiooff.drawableRes,
                    )
                }
                // Every card is 94dp wide, so three cards take 282dp, and SpaceEvenly shares the
                // rest of the row width between the gaps.
                Card(
                    modifier = Modifier
                        .width(94.dp)
                        .clickable { onSelectedIndexChanged(index) },
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = simpleFundingLevel.backgroundColor
                    )
                ) {
                    // Image is written with its full name because it is not imported. The white
                    // tint is applied to both the on and off radio icons.
                    androidx.compose.foundation.Image(
                        painter = simpleFundingLevel.radioButton,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(
                                start = 8.dp,
                                top = 8.dp
                            ),
                        colorFilter = ColorFilter.tint(
                            color = Color.White
                        )
                    )
                    // The price text fills the card width so that TextAlign.Center centres it
                    // within the card.
                    Text(
                        text = level.displayPrice,
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .fillMaxWidth(),
                        color = simpleFundingLevel.textColor,
                        fontSize = 32.xsp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * The colours and radio icon of one funding level card, picked by whether it is selected.
 */
private data class SimpleFundingLevel(
    val backgroundColor: Color,
    val textColor: Color,
    val radioButton: Painter,
)
