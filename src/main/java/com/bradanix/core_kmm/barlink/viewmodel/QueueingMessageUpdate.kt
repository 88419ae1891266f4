package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.data.Purchase
import com.bradanix.core_kmm.shared.util.local
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Updates the queueing message with the localized multi-select progress.
 * Increments the counter for the multi-select queue.
 */
internal fun updateQueueingMessage(
    flow: MutableStateFlow<String>,
    i: Ref.IntRef,
    purchases: List<Purchase.Music>
) {
    // The count is passed before it increments: with i at 1 and three purchases, the string gets 1
    // and 3, then i becomes 2.
    flow.value = local(
        CoreRes.strings.multiselect_songs,
        i.element++,
        purchases.size
    )
}
