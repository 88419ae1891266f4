/*
 * Runs a song purchase through purchaseRepo and relays its progress. Ref holders for the result
 * and for a counter starting at 1 are shared with collectQueueingMessages, which handles each
 * emitted tracker. progressUpdatesFlow carries the progress text that the loading alert shows.
 * When the repo flow ends, collectPurchaseResult receives whatever the error holder then contains.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.barlink.util.CoreNavigator
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.local

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlin.jvm.internal.Ref

internal suspend fun PurchaseHandler.purchaseFlow(purchases: List<Purchase.Music>, purchaseId: String?) {
    // Starts non-null, so collectPurchaseResult receives an invalid-request failure as the error
    // value when no result arrives.
    val error = Ref.ObjectRef<Completed<PurchaseTracker>>().apply { element = BaseFailure(BaseError.InvalidRequest) }
    // Starts at 1, so with 3 purchases the first message is built from (1, 3).
    val progress = Ref.IntRef().apply { element = 1 }

    val progressUpdatesFlow = MutableStateFlow(CoreRes.strings.multiselect_songs.local(progress.element, purchases.size))

    // A single purchase shows no loading alert, but collectQueueingMessages still receives the progress
    // flow.
    if(purchases.size > 1) {
        // The alert gets the same flow, so values later pushed into it reach the alert.
        CoreNavigator.sendAlert(CustomAlert.Loading(CoreRes.strings.multiselect_queueing.local(), progressUpdatesFlow))
    }

    // onCompletion also runs on failure or cancellation and reads the holder only then;
    // collectLatest cancels an unfinished handler when a newer tracker arrives.
    purchaseRepo
        .purchase(purchases, purchaseId)
        .onCompletion { collectPurchaseResult(error.element, purchases) }
        .collectLatest { collectQueueingMessages(it, error, progressUpdatesFlow, progress, purchases) }
}
