package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.IdAware

/**
 * reasonCode of a failed payment; codes this client does not know decode as Generic.
 */
enum class InvalidPaymentCode(override val id: Int) : IdAware<Int> {
    Generic(0),
}
