/*
 * Shows a modal bottom sheet with a title and a list of the stored payment methods taken from
 * AdyenDropInHandler's current payment method response. Each stored method is converted with
 * toKPaymentMethod and drawn by PaymentWidget in a clickable row. A click runs a
 * PaymentMethodSelectAction bound to the sheet and that row's item. Dismissing the sheet calls
 * close on the BottomSheet, and the caller owns the SheetState.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.util.bottomsheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.bradanix.garrorix.R
import com.bradanix.garrorix.checked_in.funds.compose.PaymentWidget
import com.bradanix.garrorix.checked_in.funds.compose.toKPaymentMethod
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun PaymentMethodListBottomSheet(
    bottomSheet: BottomSheet.PaymentMethodList,
    sheetState: SheetState
) {
    // When the response or its stored methods are null, the list falls back to empty, so the sheet
    // shows only the title and no rows.
    val paymentMethodList = AdyenDropInHandler.paymentMethodResponse.current?.storedPaymentMethods ?: emptyList()
    ModalBottomSheet(
        sheetState = sheetState,
        containerColor = R.color.bottomSheetBackground.colorRes,
        onDismissRequest = { bottomSheet.close() }
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            text = R.string.select_payment_method.stringRes,
            style = TextStyle(
                color = Color.White,
                fontSize = 18.xsp,
                fontWeight = FontWeight.Medium,
            )
        )
        // The mapped list goes both to the LazyColumn and to every row, so each row can compare
        // its own index against the list's lastIndex.
        val paymentMethodUiItemList = paymentMethodList.map { it.toKPaymentMethod() }
        LazyColumn {
            itemsIndexed(paymentMethodUiItemList) { index, item ->
                PaymentMethodListItem(
                    paymentMethods = paymentMethodUiItemList,
                    bottomSheet = bottomSheet,
                    index = index,
                    item = item,
                )
            }
        }
    }
}

/**
 * One stored payment method; tapping the row selects it for the sheet. Rows are divided, with no
 * divider after the last one.
 */
@Composable
private fun PaymentMethodListItem(
    paymentMethods: List<PaymentMethod>,
    bottomSheet: BottomSheet.PaymentMethodList,
    index: Int,
    item: PaymentMethod,
) {
    // Keyed on bottomSheet and item, this keeps one action object across recompositions while both
    // stay equal, so clickable receives a stable callback. A different item or sheet builds a new
    // action.
    val onClick = remember(bottomSheet, item) { PaymentMethodSelectAction(bottomSheet, item) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        PaymentWidget(item, null)
    }
    // With three methods, lastIndex is 2, so rows 0 and 1 get a divider and row 2 does not. With a
    // single method, lastIndex is 0 and no divider is drawn.
    if (index != paymentMethods.lastIndex) HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Color.White.copy(.1f)
    )
}
