/*
 * Launches a coroutine that asks the payment repository for auto-reload data.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadAutoReloadRequest() = launch {
    AdyenPaymentManager.paymentRepo.getAutoReload()
}
