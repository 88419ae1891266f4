/*
 * Bridges a BaseDropInHandler with the shared PaymentHandler state. One function mirrors the
 * drop-in's payment-method results into PaymentHandler, and the other forwards each drop-in
 * session token from the payment repository to the drop-in. Both suspend for as long as their
 * source flows keep emitting.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.util.BaseDropInHandler
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Initial
import com.bradanix.core_kmm.shared.util.Loading
import com.bradanix.core_kmm.shared.util.Success

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun observePaymentMethod(dropInHandler: BaseDropInHandler) {
    // collectLatest cancels the previous block when a newer value arrives first.
    dropInHandler.paymentMethod.collectLatest {
        when {
            it == Initial   -> PaymentHandler._paymentMethod.value = null
            // Loading leaves the current payment method as it is.
            it == Loading   -> return@collectLatest

            it is BaseFailure<*> -> {
                // The pending update callback is cleared before UpdateDropInHandlerTask is
                // launched on PaymentHandler's scope.
                PaymentHandler.onPaymentMethodUpdated = null
                PaymentHandler.scope.launch(block = UpdateDropInHandlerTask(it, dropInHandler))
            }

            it is Success   -> PaymentHandler.handleNewPaymentMethod(it.data)
        }
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun observeProviders(dropInHandler: BaseDropInHandler) {
    // Providers without a drop-in session token are skipped, so the drop-in keeps its previous
    // token.
    PaymentHandler.paymentRepo.providers.collectLatest { providers ->
        providers?.dropInProvider?.sessionToken?.let { sessionToken ->
            dropInHandler.onTokenChanged(sessionToken)
        }
    }
}
