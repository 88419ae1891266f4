/*
 * Shows the add-funds screen for a FundsHandler, reading the payment manager's values through
 * `current` so the layout follows their changes. A bottom-aligned column holds a scrolling area
 * with the purchase item and funding-level list. Below that sits a drop-in widget chosen by the
 * manager's type, then either auto-reload details or the main button. Picking a funding level
 * calls back into the payment manager.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ComposeButton
import com.bradanix.core_kmm.barlink.viewmodel.AdyenPaymentManager
import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_ui.compose.resources.dimens.PADDING_SMALL
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.noRippleClickable
import com.bradanix.core_kmm.shared.util.isTrue

@Composable
fun AddFundsScreen(handler: FundsHandler) {
    val method = handler.paymentMgr.paymentMethod.current
    val autoReload = handler.paymentMgr.autoReloadData.current
    val selectedFundingLevel = handler.paymentMgr.selectedFundingLevelIndex.current
    val availableFundingLevels = handler.paymentMgr.fundingLevelList.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight(1f) gives this scrolling section whatever height the widgets below leave
        // free, so they stay pinned at the bottom while the list scrolls.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .padding(bottom = 12.dp)
                .weight(1f)
        ) {

            PurchaseItemView(handler.purchase.current)

            AddFundsFundingListWidget(
                fundingLevelList = availableFundingLevels,
                hasJukebox = FeatureManager.hasJukebox,
                selectedIndex = selectedFundingLevel,
                onSelectedIndexChanged = remember (handler.paymentMgr) { handler.paymentMgr::onClickFundingLevel }
            )
        }

        // Only an AdyenPaymentManager gets the Adyen drop-in; every other manager type gets the
        // legacy one.
        if (handler.paymentMgr is AdyenPaymentManager) {
            AdyenDropInWidget()
        } else {
            LegacyDropInWidget()
        }

        // A null autoReload or a null enabled flag counts as false here, so the main button is
        // shown.
        if (autoReload?.enabled.isTrue()) {
            AutoReloadInformationWidget(
                text = R.string.auto_reload_description.format(autoReload!!.lastModified, autoReload.lastModifiedTime),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = PADDING_SMALL)
                    .noRippleClickable { handler.navBar.value.onClickAccount?.invoke() }
            )
        } else {
            Box(
                modifier = Modifier
                    .padding(top = 6.dp, bottom = PADDING_SMALL),
            ) {
                ComposeButton(handler.mainButton, Modifier.padding(horizontal = 8.dp))
            }
        }
    }
}
