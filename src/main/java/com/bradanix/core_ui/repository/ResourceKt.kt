/*
 * Wraps any value, including null, as a successful Success resource.
 */
package com.bradanix.core_ui.repository

fun <T > T.toResource(): Success<T> = Success(this)
