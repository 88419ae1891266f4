/*
 * Stores a Boolean and forwards it to toggleAutoReload each time invoked.
 */
package com.bradanix.core_kmm.barlink.viewmodel

internal class ToggleAutoReloadCallback(private val value: Boolean): () -> Unit {
    override fun invoke() {
        PaymentHandler.toggleAutoReload(value)
    }
}
