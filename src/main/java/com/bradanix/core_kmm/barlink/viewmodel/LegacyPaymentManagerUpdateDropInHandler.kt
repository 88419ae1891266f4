/*
 * Feeds each payment method state from the handler's flow into handleDropInResource, suspending
 * until that flow completes or the caller is cancelled.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.util.BaseDropInHandler

import kotlinx.coroutines.flow.collectLatest

private suspend fun LegacyPaymentManager.updateDropInHandler(dropInHandler: BaseDropInHandler) {
    dropInHandler
        .paymentMethod
        .collectLatest { state->
            handleDropInResource(resource = state, dropInHandler)
        }
}
