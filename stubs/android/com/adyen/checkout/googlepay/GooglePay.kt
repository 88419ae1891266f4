// Stand-in for Adyen Checkout's Google Pay component (billing service; not served here): its configuration and submitted state.
package com.adyen.checkout.googlepay

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethodDetails

/**
 * Keeps only the format; Adyen's billing address parameters also say whether a phone number is
 * required.
 */
class BillingAddressParameters(val format: String?)

class GooglePayConfiguration {
    var googlePayEnvironment: Int? = null
    var billingAddressParameters: BillingAddressParameters? = null
}

fun CheckoutConfiguration.googlePay(configuration: GooglePayConfiguration.() -> Unit = {}): CheckoutConfiguration {
    configurations += GooglePayConfiguration().apply(configuration)
    return this
}

class GooglePayComponentState(data: PaymentComponentData<PaymentMethodDetails>) :
    PaymentComponentState<PaymentMethodDetails>(data)
