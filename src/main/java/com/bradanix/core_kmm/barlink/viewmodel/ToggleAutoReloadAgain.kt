/*
 * Callback holding a fixed flag, passed to toggleAutoReload on every invocation.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class ToggleAutoReloadAgain(private val value: Boolean): () -> Unit {
    override fun invoke() {
        PaymentHandler.toggleAutoReload(value)
    }
}
