/*
 * Draws one funding-level row by choosing among four composables, based on whether the row is
 * selected and whether it has bonus credits. Every variant gets the same credits and display
 * price, marks the row at index 0 as best value, and gets a click callback that reports this row's
 * index.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.runtime.Composable
import com.bradanix.core_kmm.barlink.data.FundingLevel

@Composable
fun FundingLevelWidget(index: Int, selected: Boolean, item: FundingLevel, onSelectedIndexChanged: (Int) -> Unit) {
    // The caller supplies the selected flag, and the callback only passes back the index, so the
    // caller keeps the selection state.
    if (selected) {
        // Zero or negative bonus credits take the no-bonus variant, which gets no bonus value; for
        // example, bonusCredits 0 with credits 100 shows only the 100.
        if (item.bonusCredits > 0) {
            SelectedFundingLevel(
                creditAmount = item.credits,
                bonusCredits = item.bonusCredits,
                displayPrice = item.displayPrice,
                isBestValue = index == 0
            ) { onSelectedIndexChanged(index) }
        } else {
            SelectedFundingLevelNoBonus(
                creditAmount = item.credits,
                displayPrice = item.displayPrice,
                isBestValue = index == 0
            ) { onSelectedIndexChanged(index) }
        }
    } else {
        if (item.bonusCredits > 0) {
            UnselectedFundingLevel(
                creditAmount = item.credits,
                bonusCredits = item.bonusCredits,
                displayPrice = item.displayPrice,
                isBestValue = index == 0
            ) { onSelectedIndexChanged(index) }
        } else {
            UnselectedFundingLevelNoBonus(
                creditAmount = item.credits,
                displayPrice = item.displayPrice,
                isBestValue = index == 0
            ) { onSelectedIndexChanged(index) }
        }
    }
}
