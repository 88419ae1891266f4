/*
 * Shows the account's default stored payment method and opens the Adyen drop-in payment flow when
 * asked to. AdyenDropInHandler supplies the observed state (the payment methods response and the
 * showDropIn flag) and also receives the drop-in results. Stored methods are converted either to
 * the app's PaymentMethod model for display or to a map for server requests.
 */
package com.bradanix.garrorix.checked_in.funds.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.adyen.checkout.components.core.StoredPaymentMethod
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.compose.rememberLauncherForDropInResult
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.data.AdyenDropInHandler
import com.bradanix.garrorix.util.payment.AdyenDropInService
import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.viewmodel.AdyenPaymentManager
import com.bradanix.core_kmm.barlink.viewmodel.FundsHandler
import com.bradanix.core_kmm.shared.ui.current
import com.bradanix.core_kmm.shared.ui.stringRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun AdyenDropInWidget() {
    val context = LocalContext.current
    val resultHandler = AdyenDropInHandler
    // The launcher is created during composition and passes drop-in results back to the handler.
    val launcher = rememberLauncherForDropInResult(callback = resultHandler)

    val paymentMethodsResponse = resultHandler.paymentMethodResponse.current
    // The list comes from the handler's response, but the default id comes from
    // AdyenPaymentManager's response. If either response is null or no id matches, the result is
    // null and the whole section below is hidden.
    val storedPaymentMethod = paymentMethodsResponse?.storedPaymentMethods?.find {
        it.id == AdyenPaymentManager.paymentMethodResponse.current
            ?.defaultPaymentMethodId
    }

    val show = resultHandler.showDropIn.current
    // Starts the drop-in whenever the handler requests it and payment methods are available
    LaunchedEffect(show) {
        // The effect re-runs only when show changes, and it starts nothing if the flag is false or
        // no response has loaded yet.
        if (resultHandler.showDropIn.value) paymentMethodsResponse?.let {
            DropIn.startPayment(
                context,
                launcher,
                it,
                resultHandler.getCheckoutConfig(),
                AdyenDropInService::class.java
            )
        }
    }

    if (storedPaymentMethod != null) {
        Text(
            text = R.string.default_payment_method.stringRes, modifier = Modifier.padding(
                vertical = 8.dp, horizontal = 12.dp
            ), fontSize = 14.xsp,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.inverseOnSurface,
        )
        // The spread passes a single composable lambda as the vararg.
        AddFundsInformationWidget(
            widgets = *arrayOf<@Composable () -> Unit>({
                PaymentWidget(
                    storedPaymentMethod.toKPaymentMethod(),
                    FundsHandler.paymentMgr.paymentMethodButton
                )
            }),
        )
    }
}

fun StoredPaymentMethod.toKPaymentMethod() = PaymentMethod(
    name = this.name.orEmpty(),
    description = this.lastFour ?: this.cashtag ?: this.shopperEmail,
    "",
    "",
    source = PaymentMethod.Source.Default,
    id = this.id.orEmpty(),
    serverType = this.type.orEmpty(),
    brand = this.brand.orEmpty()
)

/**
 * Converts a [StoredPaymentMethod] to a map suitable for server communication.
 *
 * @return A Map containing the stored payment method's ID and type, where present.
 */
fun StoredPaymentMethod.toServerPaymentData(): Map<String, Any> = buildMap {
    // Null fields are skipped, not stored as null, so a method with a type but no id gives a map
    // holding only "type".
    id?.let { put("storedPaymentMethodId", it) }
    type?.let { put("type", it) }
}
