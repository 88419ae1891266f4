// Stand-in for Adyen Checkout's Cash App Pay component (billing service; not served here): its configuration and submitted state.
package com.adyen.checkout.cashapppay

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethodDetails

enum class CashAppPayEnvironment { SANDBOX, PRODUCTION }

class CashAppPayConfiguration {
    var returnUrl: String? = null
    var cashAppPayEnvironment: CashAppPayEnvironment? = null
    var storePaymentMethod = false
    var showStorePaymentField = false
}

fun CheckoutConfiguration.cashAppPay(configuration: CashAppPayConfiguration.() -> Unit = {}): CheckoutConfiguration {
    configurations += CashAppPayConfiguration().apply(configuration)
    return this
}

class CashAppPayComponentState(data: PaymentComponentData<PaymentMethodDetails>) :
    PaymentComponentState<PaymentMethodDetails>(data)
