// Stand-in for Adyen Checkout's Action (billing service; not served here): a further step (redirect, 3-D Secure) the server asks of the shopper.
package com.adyen.checkout.components.core.action

import com.adyen.checkout.components.core.JsonReader
import com.adyen.checkout.components.core.stringOrNull

class Action(val type: String?, val paymentData: String?) {
    companion object {
        @JvmField
        val SERIALIZER = JsonReader { json -> Action(json.stringOrNull("type"), json.stringOrNull("paymentData")) }
    }
}
