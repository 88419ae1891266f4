/*
 * Recovers from a failed payment method update by reloading the default method, turning auto
 * reload off if none remains, reporting the error unless it is a user cancellation, and reloading
 * the drop-in's saved method.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Resource

internal suspend fun PaymentManager.handleFailedPaymentMethodUpdate(
    resource: Resource<PaymentMethod>,
    dropInHandler: BaseDropInHandler,
) {
    getDefaultPaymentMethod()
    if (_paymentMethod.value == null) {
        toggleAutoReload(false)
    }
    // Callers must pass a BaseFailure, because the cast fails for any other Resource.
    if ((resource as BaseFailure).error !is BaseError.UserCancellation) {
        handler.processFailure(resource)
    }
    dropInHandler.loadSavedPaymentMethod()
}
