/*
 * Renders the auto-reload settings screen from state held by a PaymentHandler. The selected
 * funding level index, payment method and auto-reload data are collected as Compose state, so the
 * screen recomposes whenever the handler emits new values. When funding levels exist, the screen
 * shows a heading, a selectable list whose clicks go back to handler.onClickFundingLevel, and a
 * note below it. When the list is empty, an information widget appears instead, with a message
 * that depends on whether auto-reload is on. A group of widgets always holds the auto-reload
 * switch and adds a payment widget only once a payment method is known.
 */
package garrorix.libraries.ui_components.compose.addfunds

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.FundingLevel
import com.bradanix.core_kmm.barlink.viewmodel.PaymentHandler
import com.bradanix.core_kmm.shared.ui.getLocal

import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format

@Composable
fun AutoReloadScreen(
    fundingLevelList: List<FundingLevel>,
    handler: PaymentHandler
) {
    val selectedIndex by handler.selectedFundingLevelIndex.collectAsState()
    val paymentMethod by handler.paymentMethod.collectAsState()
    val autoReloadData by handler.autoReloadData.collectAsState()

    // A null autoReloadData counts as disabled, which hides the wallet currency line and picks the
    // enable message further down.
    val autoReloadEnabled = autoReloadData?.enabled ?: false

    Scaffold {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
        ) {
            if (fundingLevelList.isNotEmpty()) {
                Text(
                    text = CoreRes.strings.reload_amount.desc().getLocal(),
                    modifier = Modifier.padding(start = 8.dp, top = 18.dp),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 20.sp
                )

                AddFundsFundingListWidget(
                    fundingLevelList = fundingLevelList,
                    selectedIndex = selectedIndex,
                    onSelectedIndexChanged = handler::onClickFundingLevel
                )

                Text(
                    text = CoreRes.strings.credits_change_based_on_value.desc().getLocal(),
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            if (autoReloadEnabled) {
                Text(
                    text = autoReloadData?.currency?.let {
                        CoreRes.strings.currency_wallet.format(
                            it
                        ).getLocal()
                    } ?: "",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            AddFundsInformationWidget(
                *listOfNotNull(
                    @Composable { AutoReloadSwitchWidget(handler.autoReloadData, handler::toggleAutoReload) },

                    paymentMethod?.let {
                        @Composable {
                            PaymentWidget(
                                it,
                                handler.paymentMethodButton
                            )
                        }
                    },
                ).toTypedArray(),
                modifier = Modifier.padding(vertical = 8.dp)
            )

            if (fundingLevelList.isEmpty()) {
                val text = if (autoReloadEnabled) {
                    CoreRes.strings.auto_reload_change_information.desc().getLocal()
                } else {
                    CoreRes.strings.auto_reload_enable_information.desc().getLocal()
                }

                AutoReloadInformationWidget(
                    text = text,
                    showIcon = true
                )
            }
        }
    }
}
