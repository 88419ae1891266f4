package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.Loading
import com.bradanix.core_kmm.shared.util.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A payment drop-in (Braintree, Adyen) as the payment managers see it. The platform side shows
 * the drop-in and reports its outcome through updatePaymentMethod: Initial when there is no
 * method, the chosen or saved method, or a failure (UserCancellation when the user backs out).
 */
abstract class BaseDropInHandler {
    private val _paymentMethod = MutableStateFlow<Resource<PaymentMethod>>(Initial)
    val paymentMethod: StateFlow<Resource<PaymentMethod>> = _paymentMethod.asStateFlow()

    fun updatePaymentMethod(resource: Resource<PaymentMethod>) {
        _paymentMethod.value = resource
    }

    /**
     * Reports Loading while the drop-in is up, then shows it.
     */
    fun triggerShowDropIn(is3ds: Boolean, isVenmoDisabled: Boolean) {
        updatePaymentMethod(Loading)
        showDropIn(is3ds, isVenmoDisabled)
    }

    abstract fun loadSavedPaymentMethod()
    /**
     * Nothing is saved by default.
     */
    open fun clearSavedPaymentMethod() {}
    abstract fun getNonceForPayment(is3ds: Boolean, isVenmoDisabled: Boolean, paymentMethod: PaymentMethod)
    abstract fun onTokenChanged(token: String)
    abstract fun showDropIn(is3ds: Boolean, isVenmoDisabled: Boolean)
}
