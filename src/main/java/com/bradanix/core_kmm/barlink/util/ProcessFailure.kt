package com.bradanix.core_kmm.barlink.util

import com.bradanix.core_kmm.shared.util.Completed

/**
 * processFailure for code outside a handler: alerts the failure through CoreNavigator, as every
 * handler's own processFailure does, then runs action.
 */
fun <T> Completed<out T>.processFailure(action: () -> Unit = {}): Completed<T> =
    with(CoreNavigator) { this@processFailure.processFailure(action) }
