// Test switch of the Adyen drop-in stand-in (not a library): only tests set it; left null, no drop-in ever pays.
package stubs.adyen

import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.StoredPaymentMethod
import org.json.JSONObject

object AdyenStandIn {
    /** What the shopper submits in the next drop-in started (read once); null: the shopper cancels. */
    @Volatile
    @JvmStatic
    var nextSubmit: PaymentComponentState<*>? = null

    /** The stored method the shopper removes from the list of the next drop-in started (read once); null: none. */
    @Volatile
    @JvmStatic
    var nextRemove: StoredPaymentMethod? = null

    /** The details the shopper's further step (redirect, 3-D Secure) returns, for the next action asked (read once); null: the shopper gives up. */
    @Volatile
    @JvmStatic
    var nextActionDetails: JSONObject? = null
}
