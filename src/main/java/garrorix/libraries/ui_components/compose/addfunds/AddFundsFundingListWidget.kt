/*
 * Draws each funding level as a selected or unselected card. The widget keeps no selection state,
 * so a tap only reports its index, and the caller must pass that index back as selectedIndex.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.runtime.Composable
import com.bradanix.core_kmm.barlink.data.FundingLevel

@Composable
fun AddFundsFundingListWidget(
    fundingLevelList: List<FundingLevel>,
    selectedIndex: Int,
    onSelectedIndexChanged: (Int) -> Unit
){
   // An out-of-range selectedIndex leaves every card unselected, and position 0 is always flagged
   // as best value.
   fundingLevelList.forEachIndexed { index, fundingLevel ->
      if (index == selectedIndex) {
         AddFundsSelected(
            creditAmount = fundingLevel.credits,
            bonusCredits = fundingLevel.bonusCredits,
            displayPrice = fundingLevel.displayPrice,
            isBestValue = index == 0,
            onClickAction = { onSelectedIndexChanged(index) }
         )
      } else {
         AddFundsUnselected(
            creditAmount = fundingLevel.credits,
            bonusCredits = fundingLevel.bonusCredits,
            displayPrice = fundingLevel.displayPrice,
            isBestValue = index == 0,
            onClickAction = { onSelectedIndexChanged(index) }
         )
      }
   }
}
