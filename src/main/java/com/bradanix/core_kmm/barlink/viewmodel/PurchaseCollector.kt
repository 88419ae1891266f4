/*
 * Stores each emitted purchase result in the shared ref so the caller can read the last one, and
 * advances the progress text only on success.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.barlink.data.PurchaseTracker
import com.bradanix.core_kmm.shared.util.Completed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stores the latest purchase result and, on success, advances the queueing message.
 */
suspend fun collectQueueingMessages(
    completed: Completed<PurchaseTracker>,
    result: Ref.ObjectRef<Completed<PurchaseTracker>>,
    queueingMessage: MutableStateFlow<String>,
    i: Ref.IntRef,
    purchases: List<Purchase.Music>
) {
    result.element = completed
    // Failures leave the counter unchanged; the message shows the count before the increment, e.g.
    // i=1 with three purchases shows 1 of 3, then i becomes 2.
    completed.doSuccess{ updateQueueingMessage(queueingMessage, i, purchases) }
}
