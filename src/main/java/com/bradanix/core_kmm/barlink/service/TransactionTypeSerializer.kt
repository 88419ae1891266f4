/*
 * Declares the serializer for Transaction.Type on EnumIdAwareSerializer, passing every entry as
 * keys and PURCHASE as the default.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Transaction
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object TransactionTypeSerializer : EnumIdAwareSerializer<Transaction.Type>(
    keys = Transaction.Type.entries.toTypedArray(),
    default = Transaction.Type.PURCHASE,
)
