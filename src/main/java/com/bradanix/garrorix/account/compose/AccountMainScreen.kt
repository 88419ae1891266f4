/*
 * Builds the account menu as one vertically scrolling column from an AccountHandler. The personal
 * list and user come through current. walletBalances and generalList are plain properties read
 * during composition, so they are only as fresh as the last recomposition.
 */
package com.bradanix.garrorix.account.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.M16_8
import com.bradanix.garrorix.util.ui.toActions
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes

/**
 * The account menu: the wallet balances, then the personal and the general lists of buttons.
 */
@Composable
fun AccountMainScreen(mgr: AccountHandler) {
    val personalList = mgr.personalList.current
    // Re-read on each recomposition: the balances follow mgr.user.
    mgr.user.current
    val walletBalances = mgr.walletBalances
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty balance string draws nothing, so the padded text does not leave a blank gap
        // above the lists.
        if (walletBalances.isNotEmpty()) {
            Text(walletBalances, modifier = Modifier.padding(16.dp), style = M16_8())
        }
        // The personal section and the 10 dp gap after it appear only when that list has items.
        if (personalList.isNotEmpty()) {
            AccountListWidget(personalList.toActions(), R.string.account_personal.stringRes)
            Spacer(Modifier.height(10.dp))
        }
        // The general section is drawn on every composition, even when its list is empty.
        AccountListWidget(mgr.generalList.toActions(), R.string.account_general.stringRes)
    }
}
