/*
 * Maps each drop-in payment method state onto the manager: Initial clears the method, Loading
 * changes nothing, Success hands the data on, and a failure clears state before
 * handleDropInFailure runs.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.PaymentMethod
import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.Loading
import com.bradanix.core_kmm.shared.util.Resource
import com.bradanix.core_kmm.shared.util.Success

internal fun LegacyPaymentManager.handleDropInResource(
    resource: Resource<PaymentMethod>,
    dropInHandler: BaseDropInHandler
) {
    when(resource) {
        Initial -> {_paymentMethod.value = null}
        Loading -> {}
        is Success -> handleNewPaymentMethod(resource.data)
        is BaseFailure<*> -> {
            // Cleared first, so if reloading the default leaves it null, handleDropInFailure turns
            // auto reload off.
            _paymentMethod.value = null
            onPaymentMethodUpdated = null
            handleDropInFailure(resource, dropInHandler)
        }
    }
}
