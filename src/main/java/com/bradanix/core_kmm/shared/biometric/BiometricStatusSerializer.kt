/*
 * Plugs BiometricStatus into EnumIdAwareSerializer, handing it every entry plus
 * BiometricStatus.None.
 */
package com.bradanix.core_kmm.shared.biometric

import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

object BiometricStatusSerializer : EnumIdAwareSerializer<BiometricStatus>(
    BiometricStatus.entries.toTypedArray(),
    BiometricStatus.None
)
