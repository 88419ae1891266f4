/*
 * Shows the payment method on file under a heading, wrapped in an information container, and draws
 * nothing when FundsHandler's payment manager has no method.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun LegacyDropInWidget() {
    // handler is the FundsHandler object itself, kept here only to reach its payment manager.
    val handler = FundsHandler
    // Nothing is shown until a payment method is on file
    val method = handler.paymentMgr.paymentMethod.current ?: return
    Text(
        text = R.string.default_payment_method.stringRes,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.inverseOnSurface,
        fontSize = 14.xsp,
        fontWeight = FontWeight.SemiBold
    )
    // The payment widget is passed as a composable lambda for AddFundsInformationWidget to place.
    AddFundsInformationWidget({
        // method is the non-null value read above, so this call never gets null.
        PaymentWidget(method, handler.paymentMgr.paymentMethodButton)
    })
}
