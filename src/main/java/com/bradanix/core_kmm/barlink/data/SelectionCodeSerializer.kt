package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

/**
 * Builds the serializer from every SelectionCode entry, passing UNKNOWN as the second argument.
 */
object SelectionCodeSerializer : EnumIdAwareSerializer<SelectionCode>(
    SelectionCode.entries.toTypedArray(),
    SelectionCode.UNKNOWN,
)
