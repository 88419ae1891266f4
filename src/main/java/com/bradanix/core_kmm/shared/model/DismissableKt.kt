/*
 * Sets the callback close() will run, replacing any earlier one, and returns the receiver for
 * chaining.
 */
@file:JvmName("DismissableKt")

package com.bradanix.core_kmm.shared.model

fun <T : Dismissable> T.setOnDismiss(action: () -> Unit): T {
    dismissSelf = action
    return this
}
