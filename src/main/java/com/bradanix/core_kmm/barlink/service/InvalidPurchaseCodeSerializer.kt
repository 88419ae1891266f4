/*
 * Supplies EnumIdAwareSerializer with every InvalidPurchaseCode entry, plus INVALID_PRICE as its
 * second argument.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.InvalidPurchaseCode
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object InvalidPurchaseCodeSerializer :
    EnumIdAwareSerializer<InvalidPurchaseCode>(
        InvalidPurchaseCode.entries.toTypedArray(),
        InvalidPurchaseCode.INVALID_PRICE
    )
