// Stand-in for Adyen Checkout's drop-in (billing service; not served here): lets the app's code run; never pays unless a test sets it (stubs.adyen.AdyenStandIn).
package com.adyen.checkout.dropin

import android.content.Context
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.components.core.StoredPaymentMethod
import stubs.adyen.AdyenStandIn

fun interface DropInCallback {
    fun onDropInResult(dropInResult: DropInResult?)
}

sealed class DropInResult {
    class CancelledByUser : DropInResult()
    class Error(val reason: String?) : DropInResult()
    class Finished(val result: String) : DropInResult()
}

class ErrorDialog(val title: String? = null, val message: String? = null)

sealed class DropInServiceResult {
    class Finished(val result: String) : DropInServiceResult()
    class Action(val action: com.adyen.checkout.components.core.action.Action) : DropInServiceResult()
    class Error(val errorDialog: ErrorDialog?, val reason: String? = null, val dismissDropIn: Boolean = false) :
        DropInServiceResult()
}

sealed class RecurringDropInServiceResult {
    class PaymentMethodRemoved(val id: String) : RecurringDropInServiceResult()
    class Error(val errorDialog: ErrorDialog?, val reason: String? = null) : RecurringDropInServiceResult()
}

/** The app's side of a drop-in: gets what the shopper submitted and answers with [sendResult]. */
abstract class DropInService {
    internal var onResult: (DropInServiceResult) -> Unit = {}

    abstract fun onSubmit(state: PaymentComponentState<*>)

    abstract fun onAdditionalDetails(actionComponentData: ActionComponentData)

    open fun onRemoveStoredPaymentMethod(storedPaymentMethod: StoredPaymentMethod) {}

    fun sendResult(result: DropInServiceResult) = onResult(result)

    /** No stored-method list is shown here, so there is nothing to update. */
    fun sendRecurringResult(result: RecurringDropInServiceResult) {}
}

class DropInConfiguration {
    var removingStoredPaymentMethodsEnabled = false
    var skipListWhenSinglePaymentMethod = false
    var showPreselectedStoredPaymentMethod = false
}

fun CheckoutConfiguration.dropIn(configuration: DropInConfiguration.() -> Unit = {}): CheckoutConfiguration {
    configurations += DropInConfiguration().apply(configuration)
    return this
}

/** Made by rememberLauncherForDropInResult; delivers the drop-in's result to its callback. */
class DropInLauncher internal constructor(internal val callback: DropInCallback)

object DropIn {
    /**
     * No shopper and no payment screen here: a stored method a test set as [AdyenStandIn.nextRemove] is removed
     * from the list (the service's onRemoveStoredPaymentMethod); the drop-in ends as [DropInResult.CancelledByUser]
     * unless a test set [AdyenStandIn.nextSubmit]; then that state goes to [serviceClass]'s onSubmit and the service's answer
     * ends the drop-in (an action ends it unpaid unless the test set [AdyenStandIn.nextActionDetails]).
     */
    @JvmStatic
    fun startPayment(
        context: Context,
        dropInLauncher: DropInLauncher,
        paymentMethodsApiResponse: PaymentMethodsApiResponse,
        checkoutConfiguration: CheckoutConfiguration,
        serviceClass: Class<out DropInService>,
    ) {
        val callback = dropInLauncher.callback
        val removed = AdyenStandIn.nextRemove
        AdyenStandIn.nextRemove = null
        val state = AdyenStandIn.nextSubmit
        AdyenStandIn.nextSubmit = null
        if (state == null && removed == null) return callback.onDropInResult(DropInResult.CancelledByUser())
        val service = serviceClass.getDeclaredConstructor().newInstance()
        removed?.let { service.onRemoveStoredPaymentMethod(it) }
        if (state == null) return callback.onDropInResult(DropInResult.CancelledByUser())
        service.onResult = { result ->
            when (result) {
                is DropInServiceResult.Finished -> callback.onDropInResult(DropInResult.Finished(result.result))
                is DropInServiceResult.Error -> callback.onDropInResult(DropInResult.Error(result.reason))
                is DropInServiceResult.Action -> {
                    val details = AdyenStandIn.nextActionDetails
                    AdyenStandIn.nextActionDetails = null
                    if (details == null) callback.onDropInResult(DropInResult.CancelledByUser())
                    else service.onAdditionalDetails(ActionComponentData(result.action.paymentData, details))
                }
            }
        }
        service.onSubmit(state)
    }
}
