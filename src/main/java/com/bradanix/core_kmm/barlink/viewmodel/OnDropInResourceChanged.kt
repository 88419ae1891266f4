/*
 * Maps each drop-in payment method resource state onto the manager: Initial clears the current
 * method and Loading changes nothing. A failure clears it and runs recovery in the manager's
 * scope, and success passes the data to handleNewPaymentMethod.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.Loading
import com.bradanix.core_kmm.shared.util.Resource
import com.bradanix.core_kmm.shared.util.Success
import kotlinx.coroutines.launch

internal fun PaymentManager.onDropInResourceChanged(
    dropInHandler: BaseDropInHandler,
    resource: Resource<PaymentMethod>,
) {
    when (resource) {
        Initial ->
            _paymentMethod.value = null
        Loading -> {
            // no-op
        }
        is BaseFailure -> {
            _paymentMethod.value = null
            // Clearing the pending callback stops any queued retry, such as the auto reload retry,
            // from running after this failure.
            onPaymentMethodUpdated = null
            scope.launch {
                handleFailedPaymentMethodUpdate(
                    resource = resource,
                    dropInHandler = dropInHandler,
                )
            }
        }
        is Success -> {
            handleNewPaymentMethod(resource.data)
        }
    }
}
