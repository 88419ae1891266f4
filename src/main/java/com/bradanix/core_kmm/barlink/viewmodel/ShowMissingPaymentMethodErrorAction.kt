/*
 * Callback object whose invoke returns Unit at once without any effect.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal object ShowMissingPaymentMethodErrorAction : () -> Unit {
    override fun invoke() = Unit
}
