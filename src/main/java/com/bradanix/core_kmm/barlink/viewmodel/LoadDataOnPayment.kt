/*
 * Loads the manager's data on payment by calling loadData with true.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun LegacyPaymentManager.loadDataOnPayment(referringScope: CoroutineScope) {
    loadData(true)
}
