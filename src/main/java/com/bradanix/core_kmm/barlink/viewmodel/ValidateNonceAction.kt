/*
 * Wraps a no-argument callback in a named function type whose invocation simply runs it.
 */
package com.bradanix.core_kmm.barlink.viewmodel

class ValidateNonceAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
