/*
 * Makes the current payment method the default, then enables auto-reload on success; on failure it
 * shows an error and sets a retry callback for the next payment method update.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class ToggleAutoReloadWithNonce(
    private val enabled: Boolean,
    private val enableAR: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Sets the default payment method and enables auto-reload on success.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PaymentHandler.setDefaultPaymentMethod().onFailureWith(
            ToggleAutoReloadFailure(enabled)
        ).doSuccess(ToggleAutoReloadSuccess(enableAR))
    }

}
