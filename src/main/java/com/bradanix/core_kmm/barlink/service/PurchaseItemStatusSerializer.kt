/*
 * Binds Transaction.Purchase.Status to the shared id-aware enum serializer, handing it every
 * status along with UNKNOWN.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

internal object PurchaseItemStatusSerializer : EnumIdAwareSerializer<Transaction.Purchase.Status>(
	Transaction.Purchase.Status.entries.toTypedArray(), Transaction.Purchase.Status.UNKNOWN
)
