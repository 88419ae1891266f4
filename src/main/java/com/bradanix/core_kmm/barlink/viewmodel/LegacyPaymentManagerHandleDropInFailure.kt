package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.Resource

import kotlinx.coroutines.launch

// Reloads the default payment method, turns auto reload off when none is left,
// reports the failure unless the user cancelled, then reloads the saved method.
internal fun LegacyPaymentManager.handleDropInFailure(
    resource: Resource<PaymentMethod>,
    dropInHandler: BaseDropInHandler
) {
    // Launched in scope, so the caller returns before these steps run.
    scope.launch {
        getDefaultPaymentMethod()
        // Checked after the reload, so a remaining default leaves auto reload unchanged.
        if (_paymentMethod.value == null) {
            toggleAutoReload(enabled = false)
        }
        // Cancellation only skips the report.
        if ((resource as BaseFailure<*>).error !is BaseError.UserCancellation) {
            handler.processFailure(resource as Completed)
        }
        dropInHandler.loadSavedPaymentMethod()
    }
}
