package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

// Unknown ids fall back to CREDIT_CARD
object PaymentTypeSerializer : EnumIdAwareSerializer<PaymentType>(
    PaymentType.entries.toTypedArray(),
    PaymentType.CREDIT_CARD
)
