package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bradanix.garrorix.util.ui.ColumnButtons
import com.bradanix.garrorix.util.ui.DynamicScreenView
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.ui.DynamicScreenData
import com.bradanix.core_kmm.shared.ui.current

@Composable
fun ReceiptScreen(data: DynamicScreenData, handler: FundsHandler) {
    // The content lambda provides the scope that Modifier.weight needs; the buttons are stacked in a column.
    DynamicScreenView(data, true, { ColumnButtons(it) }) {
        // Pushes the purchase summary to the bottom of the screen
        Spacer(Modifier.weight(1000f))
        // Reads the purchase's current value; when it is null, nothing is drawn below the spacer.
        PurchaseItemView(handler.purchase.current)
    }
}
