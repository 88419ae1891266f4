// Stand-in for Adyen Checkout's card component (billing service; not served here): its configuration and submitted state.
package com.adyen.checkout.card

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethodDetails

sealed class AddressConfiguration {
    class PostalCode : AddressConfiguration()
}

class CardConfiguration {
    var holderNameRequired = false
    var storePaymentFieldVisible = false
    var hideCvcStoredCard = false
    var addressConfiguration: AddressConfiguration? = null
}

fun CheckoutConfiguration.card(configuration: CardConfiguration.() -> Unit = {}): CheckoutConfiguration {
    configurations += CardConfiguration().apply(configuration)
    return this
}

class CardBrand(val txVariant: String)

class CardPaymentMethod(type: String? = "scheme", val brand: String? = null) : PaymentMethodDetails(type) {
    /**
     * Writes only type and brand; Adyen's card method also carries the encrypted card number,
     * expiry and security code.
     */
    override fun toJson() = super.toJson().putOpt("brand", brand)
}

class CardComponentState(data: PaymentComponentData<CardPaymentMethod>, val cardBrand: CardBrand? = null) :
    PaymentComponentState<CardPaymentMethod>(data)
