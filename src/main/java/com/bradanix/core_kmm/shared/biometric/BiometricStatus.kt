/*
 * Each biometric state carries a fixed integer id and is serialized through
 * BiometricStatusSerializer.
 */
package com.bradanix.core_kmm.shared.biometric

import com.bradanix.core_kmm.shared.util.IdAware
import kotlinx.serialization.Serializable

@Serializable(with = BiometricStatusSerializer::class)
enum class BiometricStatus(override val id: Int) : IdAware<Int> {
    None(0),
    Enabled(1),
    Disabled(2)
}
