package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Resource

import kotlinx.coroutines.CoroutineScope

/**
 * This class is responsible for updating the DropIn handler and loading the saved payment method.
 * It is a suspend function that takes in an instance of [Resource] containing [PaymentMethod] and
 * [BaseDropInHandler] and performs the following actions:
 * 1. Calls [getDefaultPaymentMethod] function from [PaymentHandler] class to get the default
 * payment method.
 * 2. Checks if the payment method is null, if it is, calls [toggleAutoReload] function from
 * [PaymentHandler] class to disable auto-reload feature.
 * 3. Checks if the error of the resource is not a [BaseError.UserCancellation], and if so processes
 * the resource as a failure.
 * 4. Finally, calls [loadSavedPaymentMethod] function from the passed [BaseDropInHandler] class to load
 * the saved payment method.
 *
 * @param resource the [Resource] containing [PaymentMethod] to process
 * @param dropInHandler the [BaseDropInHandler] used to load the saved payment method
 */
internal class UpdateDropInHandlerTask(private val resource: Resource<PaymentMethod>, private val dropInHandler: BaseDropInHandler) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Runs the steps described on the class.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The returned value is discarded; the check below reads _paymentMethod after this call
        // has finished.
        PaymentHandler.getDefaultPaymentMethod()
        // With no payment method left, auto-reload is turned off.
        if (PaymentHandler._paymentMethod.value == null)
            PaymentHandler.toggleAutoReload(false)
        // Callers must pass a failure; any other Resource makes this cast throw
        // ClassCastException. A user cancellation is not reported as an error.
        if ((resource as BaseFailure<*>).error !is BaseError.UserCancellation)
            PaymentHandler.processFailure(resource)
        // Runs on every path, including cancellation.
        dropInHandler.loadSavedPaymentMethod()
    }

}
