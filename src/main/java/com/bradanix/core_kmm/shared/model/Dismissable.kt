/*
 * Holds an optional callback that close() runs; close() does nothing while it is unset.
 */
package com.bradanix.core_kmm.shared.model

open class Dismissable {
    internal var dismissSelf: (() -> Unit)? = null

    fun close() {
        dismissSelf?.invoke()
    }
}
