/*
 * Base type for payment methods whose equality and hash code use only name and description. Two
 * instances that differ only in nonce are therefore equal.
 */
package com.bradanix.core_kmm.barlink.data

import com.bradanix.core_kmm.shared.util.isTrue

abstract class PaymentMethodInfo(
    val name: String,
    val description: String?,
    val nonce: String
) {
    override fun equals(other: Any?): Boolean {
        return (other as? PaymentMethodInfo)?.let {
            name == it.name && description == it.description
        }.isTrue()
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null description adds 0, in line with equals, which counts two null descriptions as
        // equal.
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }
}
