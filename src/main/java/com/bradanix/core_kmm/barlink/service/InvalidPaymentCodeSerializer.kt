/*
 * Serializes InvalidPaymentCode through the shared EnumIdAwareSerializer, passing every entry and
 * Generic, as DeviceTypeSerializer passes MUSIC.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.InvalidPaymentCode
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object InvalidPaymentCodeSerializer : EnumIdAwareSerializer<InvalidPaymentCode>(
    InvalidPaymentCode.entries.toTypedArray(),
    InvalidPaymentCode.Generic
)
