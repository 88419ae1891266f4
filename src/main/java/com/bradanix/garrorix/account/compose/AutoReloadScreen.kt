/*
 * Renders the auto-reload settings screen from the state that screen.mgr holds, reading the
 * funding levels, the selected level index, the payment method and the auto-reload data through
 * `current`. When showAutoReload() is false, the screen shows only a centered prompt. Otherwise it
 * shows a scrollable column inside a Scaffold. Taps and switch changes go back to the manager
 * through onClickFundingLevel and toggleAutoReload. Whether the funding-level list is empty
 * decides whether the screen shows an amount picker or an explanatory message, and whether the
 * payment widget gets an action button.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.funds.compose.AddFundsFundingListWidget
import com.bradanix.garrorix.checked_in.funds.compose.AddFundsInformationWidget
import com.bradanix.garrorix.checked_in.funds.compose.AutoReloadInformationWidget
import com.bradanix.garrorix.checked_in.funds.compose.AutoReloadSwitchWidget
import com.bradanix.garrorix.checked_in.funds.compose.PaymentWidget
import com.bradanix.core_kmm.barlink.viewmodel.AccountScreen
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.format
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun AutoReloadScreen(screen: AccountScreen.AutoReload) {
    val fundingLevelList = screen.mgr.fundingLevelList.current
    val selectedFundingLevelIdx = screen.mgr.selectedFundingLevelIndex.current
    val paymentMethod = screen.mgr.paymentMethod.current

    val autoReloadData = screen.mgr.autoReloadData.current
    // A null autoReloadData counts as disabled, so the wallet line and the "change" wording appear
    // only when the data exists and enabled is true.
    val autoReloadEnabled = autoReloadData?.enabled == true

    if (screen.mgr.showAutoReload()) {
        Scaffold { paddingValues ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize(),
            ) {
                // The header, the picker and the jukebox note appear only when there are funding
                // levels. With an empty list, the information widget at the end of the column
                // explains instead.
                if (fundingLevelList.isNotEmpty()) {
                    Text(
                        text = R.string.reload_amount.stringRes,
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        fontSize = 20.xsp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start=8.dp, top=18.dp),
                    )
                    // The manager's onClickFundingLevel is passed as a function reference, so a
                    // tap goes straight to the manager, which owns the selected index read above.
                    AddFundsFundingListWidget(
                        fundingLevelList,
                        screen.hasJukebox,
                        selectedFundingLevelIdx,
                        screen.mgr::onClickFundingLevel
                    )
                    if (screen.hasJukebox) {
                        Text(
                            text = R.string.credits_change_based_on_value.stringRes,
                            color = MaterialTheme.colorScheme.inverseOnSurface,
                            fontSize = 12.xsp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(8.dp),
                        )
                    }
                }
                if (autoReloadEnabled) {
                    // The `!!` cannot fail here, because autoReloadEnabled is true only when
                    // autoReloadData is non-null.
                    Text(
                        text = R.string.currency_wallet.format(autoReloadData!!.currency),
                        color = MaterialTheme.colorScheme.inverseOnSurface,
                        fontSize = 12.xsp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
                }
                // Lambdas are never null, so listOfNotNull keeps both entries, and both are spread
                // into the vararg. The payment lambda simply draws nothing when paymentMethod is
                // null.
                AddFundsInformationWidget(
                    widgets = *listOfNotNull<@Composable () -> Unit> (
                        {
                            // The switch receives the manager's state holders themselves rather
                            // than the values read above, and it reports each change to
                            // toggleAutoReload.
                            AutoReloadSwitchWidget(
                                autoReloadData = screen.mgr.autoReloadData,
                                balanceMsg = screen.mgr.autoReloadBalanceMsg,
                                onCheckedChange = { screen.mgr.toggleAutoReload(it) }
                            )
                        },
                        { paymentMethod?.let {
                            // With no funding levels, actionBtn is null, so the payment method is
                            // shown without the manager's button.
                            PaymentWidget(
                                paymentInfo=paymentMethod,
                                actionBtn=if (fundingLevelList.isEmpty()) null else screen.mgr.paymentMethodButton,
                            )
                        }}
                    ).toTypedArray(),
                    modifier = Modifier.padding(vertical=8.dp)
                )
                if (fundingLevelList.isEmpty()) {
                    // The message depends on the switch state: the "change" text when auto-reload
                    // is enabled, and the "enable" text otherwise, including when the data is
                    // null.
                    AutoReloadInformationWidget(
                        text = if (autoReloadEnabled) R.string.auto_reload_change_information.stringRes
                        else R.string.auto_reload_enable_information.stringRes,
                        showIcon = true
                    )
                }
            }
        }
    } else {
        // This is the fallback when showAutoReload() is false: a single centered bold prompt, with
        // no Scaffold and no manager callbacks.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxSize()
        ) {
            Text(
                text = R.string.auto_reload_add_funds.stringRes,
                fontWeight = FontWeight.Bold,
                fontSize = 20.xsp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(18.dp).fillMaxWidth()
            )
        }
    }
}
