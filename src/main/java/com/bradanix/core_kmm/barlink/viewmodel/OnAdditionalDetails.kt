/*
 * Launches a coroutine that sends Adyen additional details for the current transaction. On success
 * it publishes the server response. On failure it publishes an UNKNOWN failure and reloads payment
 * methods. Both outcomes are written to the same _paymentResponse state.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.AdyenPaymentResponse
import com.bradanix.core_kmm.barlink.service.ServerResultCode
import com.bradanix.core_kmm.barlink.util.processFailure
import com.bradanix.core_kmm.shared.util.orZero
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.submitAdditionalDetails(details: String, paymentData: String) = launch {
    AdyenPaymentManager.adyenPaymentRepo.sendAdditionalDetails(AdyenPaymentManager.transactionId.orZero(), details, paymentData)
        .processFailure { AdyenPaymentManager._paymentResponse.value = AdyenPaymentResponse.Failure(ServerResultCode.UNKNOWN); AdyenPaymentManager.loadPaymentMethods() }
        .doSuccess { AdyenPaymentManager._paymentResponse.value = it }
}
