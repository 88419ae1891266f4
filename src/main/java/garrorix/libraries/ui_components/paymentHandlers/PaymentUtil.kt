/*
 * Helpers shared by the payment handlers: building a Braintree client from the card provider's
 * session token and formatting a funding amount.
 */
package garrorix.libraries.ui_components.paymentHandlers

import garrorix.libraries.repositories.data.json.FundingLevelJson
import garrorix.libraries.repositories.data.json.PaymentProviders
import garrorix.libraries.ui_components.util.getAmountDisplay

import androidx.fragment.app.FragmentActivity

import com.braintreepayments.api.BraintreeClient

/**
 * Any exception thrown by the constructor yields null, and processVendorAction reports that null
 * as a PAYMENT_PROVIDER_EXCEPTION failure.
 */
fun getBTClient(activity: FragmentActivity, providers: PaymentProviders): BraintreeClient? {
    return try {
        BraintreeClient(activity, providers.cardProvider.sessionToken)
    }
    catch (e: Throwable) {
        null
    }
}

fun priceForVendor(funding: FundingLevelJson): String {
    return getAmountDisplay(funding.currency, funding.amount, false)
}
