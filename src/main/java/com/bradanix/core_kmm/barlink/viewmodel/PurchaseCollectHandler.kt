/*
 * Routes a completed purchase result. A failure clears loading, reports the failure status and
 * leaves multi-select, while a success goes to showBonusAlert with the same purchase list.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseResponse
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.shared.ui.LoadingStatus
import com.bradanix.core_kmm.shared.util.Completed

/**
 * Handles [PurchaseTracker] responses to trigger alerts and clean up loading states.
 */
suspend fun PurchaseHandler.collectPurchaseResult(result: Completed<PurchaseTracker>, purchases: List<Purchase.Music>) {
    result
        .onFailureWith<BaseFailure<*>> {
            handler.updateIsLoading(LoadingStatus.None)
            // The failure's error must be a PurchaseResponse.Failure for this cast to succeed.
            val status = it.error as PurchaseResponse.Failure
            onPurchaseEndFailed(status)
            // This matches the exit in showBonusAlert, so multi-select ends on both outcomes.
            if (isMultiSelect) MusicHandler.onBackClick()
        }
        .doSuccess{ showBonusAlert(it, purchases) }
}
