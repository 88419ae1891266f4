/*
 * Sends auto-reload settings through the payment repository, routes the result through
 * PaymentHandler's failure handling, and on success stores it in shared state.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AutoReloadData

import kotlinx.coroutines.CoroutineScope

internal class UpdateAutoReloadTask(private val autoReloadData: AutoReloadData) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Sends the auto-reload data and stores it on success.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The stored value is the repository's response, not the data sent.
        PaymentHandler.processFailure(
            PaymentHandler.paymentRepo.setAutoReload(autoReloadData)
        ).doSuccess(AutoReloadDataStore())
    }

}
