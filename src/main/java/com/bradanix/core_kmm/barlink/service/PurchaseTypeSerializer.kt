/*
 * Maps Transaction.Purchase.Type values by id over all entries, falling back to UNKNOWN for
 * unmatched ids.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

internal object PurchaseTypeSerializer : EnumIdAwareSerializer<Transaction.Purchase.Type>(
    keys = Transaction.Purchase.Type.entries.toTypedArray(),
    default = Transaction.Purchase.Type.UNKNOWN
)
