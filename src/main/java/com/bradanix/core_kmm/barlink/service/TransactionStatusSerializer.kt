/*
 * Declares the serializer for Transaction.Status on EnumIdAwareSerializer, passing every entry as
 * keys and UNKNOWN as the default.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object TransactionStatusSerializer : EnumIdAwareSerializer<Transaction.Status>(
    keys = Transaction.Status.entries.toTypedArray(),
    default = Transaction.Status.UNKNOWN,
)
