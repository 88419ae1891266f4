/*
 * Launches a coroutine that shows the given loading status, runs the block, and resets the status
 * to None once the block returns.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.ui.LoadingStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.runWithLoading(status: LoadingStatus, call: suspend CoroutineScope.() -> Unit) = launch {
    AdyenPaymentManager.handler.updateIsLoading(status)
    call()
    AdyenPaymentManager.handler.updateIsLoading(LoadingStatus.None)
}
